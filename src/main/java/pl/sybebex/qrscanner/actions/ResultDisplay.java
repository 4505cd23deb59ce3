/*
 * Turns the decoded text of a scanned code into a short title and up to five lines of details for
 * display, using zxing's ResultParser to classify the text and take it apart. A caller runs parse,
 * then reads title, details and displayable through the public fields or through getTitle and
 * getDetails. Each parse clears those three fields first, so one instance can be reused from code
 * to code. parse asks resolveType for the category name, then fills the fields from per-field
 * getters. Each getter parses the same string again and casts the result to the zxing class for
 * that category.
 */
package pl.sybebex.qrscanner.actions;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.util.Date;

/**
 * Analyse le texte d'un code-barres avec zxing et en extrait un titre
 * et une description à afficher selon le type du résultat.
 */
public class ResultDisplay {

    /**
     * Titre
     */
    public String title = "";
    /**
     * Description
     */
    public String details = "";
    /**
     * Si cela peut être montré
     */
    public boolean displayable = true;

    /**
     * Obtenir le type de label par un string
     * Analyser à travers l'appel bibliothèque zxing le label pour savoir quelle catégorie appartient
     * @param resultString string
     * @return type de résultat de bande
     */
    public String resolveType(String resultString) {
        // A plain substring test on the raw text runs before zxing, so any text containing this
        // marker is reported as PRODUCT, whatever else it holds; a null string throws here.
        if (resultString.indexOf("BARCODE_PRODUCT_TYPE") >= 0) {
            return "PRODUCT";
        }
        // The Result carries only the text, with no raw bytes, points or format, which is enough
        // for ResultParser to pick a parser; the enum name of the parsed type, such as URI or
        // ADDRESSBOOK, is what parse compares against.
        return ResultParser.parseResult(new Result(resultString, null, null, null)).getType().toString();
    }

    /**
     * Remplit le titre et la description selon le type du résultat
     * (au plus cinq lignes de description).
     * @param resultString texte du code-barres
     */
    public void parse(String resultString) {
        // Title, details and displayable are reset on every call so that values from an earlier
        // code do not carry over.
        this.title = "";
        this.details = "";
        this.displayable = true;

        // Every branch below keys on this name, and the getters each branch calls cast to the
        // matching zxing class, so a getter from another category would throw a ClassCastException
        // on this text.
        String resultType = resolveType(resultString);
        // These categories are marked not displayable and get no title or details, because no
        // branch below handles them; any other name that no branch matches keeps displayable true
        // with both strings empty.
        if (resultType.equals("TEXT") || resultType.equals("URI") || resultType.equals("TEL")
                || resultType.equals("GEO") || resultType.equals("PRODUCT") || resultType.equals("ISBN")) {
            this.displayable = false;
        }

        if (resultType.equals("EMAIL_ADDRESS")) {
            // An email code with neither subject nor body is not displayable; otherwise the
            // address becomes the title and details hold the subject and body on separate lines,
            // e.g. subject "Hi" and body "Bye" give "Hi\nBye", while a body alone gives "Bye".
            if (!getEmailSubject(resultString).equals("") || !getEmailBody(resultString).equals("")) {
                this.title = getEmailAddress(resultString);
                if (!getEmailSubject(resultString).equals("")) {
                    this.details = getEmailSubject(resultString);
                }
                if (!getEmailBody(resultString).equals("")) {
                    if (!getEmailSubject(resultString).equals("")) {
                        this.details = getDetails() + "\n" + getEmailBody(resultString);
                    } else {
                        this.details = getEmailBody(resultString);
                    }
                }
            } else {
                this.displayable = false;
            }
        }

        if (resultType.equals("SMS")) {
            // The first recipient number becomes the title and stays set even when an empty body
            // below marks the code not displayable.
            this.title = getSmsNumbers(resultString)[0];
            if (getSmsBody(resultString).equals("")) {
                this.displayable = false;
            } else {
                this.details = getSmsBody(resultString);
            }
        }

        if (resultType.equals("WIFI")) {
            // The network name is the title and the password is the only detail line; a network
            // with no password is not displayable, though its SSID is still stored in title.
            this.title = getSsid(resultString);
            if (getWifiPassword(resultString).equals("")) {
                this.displayable = false;
            } else {
                this.details = getWifiPassword(resultString);
            }
        }

        if (resultType.equals("CALENDAR")) {
            // The title falls back through summary, location, organizer and description, taking
            // the first non-empty one, and stays empty if all four are empty.
            if (!getEventSummary(resultString).equals("")) {
                this.title = getEventSummary(resultString);
            } else if (!getEventLocation(resultString).equals("")) {
                this.title = getEventLocation(resultString);
            } else if (!getEventOrganizer(resultString).equals("")) {
                this.title = getEventOrganizer(resultString);
            } else if (!getEventDescription(resultString).equals("")) {
                this.title = getEventDescription(resultString);
            }

            // Counts detail lines so that no more than five are kept; a candidate equal to the
            // title is skipped so the same text is not shown twice.
            int linesShown = 0;
            if (!getEventLocation(resultString).equals("") && !getEventLocation(resultString).equals(getTitle())) {
                this.details = getEventLocation(resultString);
                linesShown++;
            }
            if (!getEventOrganizer(resultString).equals("") && !getEventOrganizer(resultString).equals(getTitle())
                    && linesShown < 5) {
                this.details = getDetails() + "\n" + getEventOrganizer(resultString);
                linesShown++;
            }
            if (!getEventDescription(resultString).equals("") && !getEventDescription(resultString).equals(getTitle())
                    && linesShown < 5) {
                this.details = getDetails() + "\n" + getEventDescription(resultString);
                linesShown++;
            }
            // Dates are appended through Date.toString; the end date is looked at only when a
            // start date exists, and a null from either getter leaves that line out.
            if (getEventStart(resultString) != null) {
                if (linesShown < 5) {
                    this.details = getDetails() + "\n" + getEventStart(resultString);
                    linesShown++;
                }
                if (getEventEnd(resultString) != null && linesShown < 5) {
                    this.details = getDetails() + "\n" + getEventEnd(resultString);
                    linesShown++;
                }
            }
        }

        if (resultType.equals("ADDRESSBOOK")) {
            // Logs, under the "qrtrace" tag, whether the contact has any phone number, before the
            // title is chosen.
            Logger.info("qrtrace","has number? "+ hasPhoneNumbers(resultString));
            // Title priority is the first name, then the first phone number, then the first email,
            // then the first address; only element 0 of each list is ever shown.
            if (hasNames(resultString)) {
                this.title = getNames(resultString)[0];
            } else if (hasPhoneNumbers(resultString)) {
                this.title = getPhoneNumbers(resultString)[0];
            } else if (hasEmails(resultString)) {
                this.title = getEmails(resultString)[0];
            } else if (hasAddresses(resultString)) {
                this.title = getAddresses(resultString)[0];
            }

            // Up to eight candidate lines follow in fixed order (phone, email, address, URL, job
            // title, note, organization, nickname), and the counter stops at five. A named contact
            // holding all eight therefore shows phone through job title and drops note,
            // organization and nickname.
            int linesShown = 0;
            // Only the phone line is assigned without a leading newline, because it can only come
            // first; every later line is joined with "\n".
            if (hasPhoneNumbers(resultString) && !getPhoneNumbers(resultString)[0].equals(getTitle())) {
                this.details = getPhoneNumbers(resultString)[0];
                linesShown++;
            }
            if (hasEmails(resultString) && !getEmails(resultString)[0].equals(getTitle()) && linesShown < 5) {
                this.details = getDetails() + "\n" + getEmails(resultString)[0];
                linesShown++;
            }
            if (hasAddresses(resultString) && !getAddresses(resultString)[0].equals(getTitle()) && linesShown < 5) {
                this.details = getDetails() + "\n" + getAddresses(resultString)[0];
                linesShown++;
            }
            if (hasUrls(resultString) && linesShown < 5) {
                this.details = getDetails() + "\n" + getUrls(resultString)[0];
                linesShown++;
            }
            if (!getPersonTitle(resultString).equals("") && linesShown < 5) {
                this.details = getDetails() + "\n" + getPersonTitle(resultString);
                linesShown++;
            }
            if (!getNote(resultString).equals("") && linesShown < 5) {
                this.details = getDetails() + "\n" + getNote(resultString);
                linesShown++;
            }
            if (!getOrganization(resultString).equals("") && linesShown < 5) {
                this.details = getDetails() + "\n" + getOrganization(resultString);
                linesShown++;
            }
            if (hasNicknames(resultString) && linesShown < 5) {
                this.details = getDetails() + "\n" + getNicknames(resultString)[0];
                linesShown++;
            }
            // The phone line is skipped when it is the title; the lines after it then lead with a
            // newline that is dropped here.
            if (getDetails().startsWith("\n")) {
                this.details = getDetails().substring(1);
            }
        }

    }

    /**
     * Returns the title set by the last parse call, or an empty string before any call.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Detail lines are separated by "\n"; the string is empty when the category produced none.
     */
    public String getDetails() {
        return details;
    }

    /**
     * This getter and all those below parse the text again and cast the result, so each fits only
     * text whose resolveType gives the matching category; parse calls several of them more than
     * once per code, and each call costs a full parse.
     */
    public String[] getSmsNumbers(String resultString) {
        SMSParsedResult sms = (SMSParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return sms.getNumbers();
    }

    /**
     * A missing body becomes "", which parse uses to mark the SMS not displayable.
     */
    public String getSmsBody(String resultString) {
        SMSParsedResult sms = (SMSParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return sms.getBody() != null ? sms.getBody() : "";
    }

    /**
     * Casts to TelParsedResult, so the text must resolve as TEL.
     */
    public String getTelephoneNumber(String resultString) {
        TelParsedResult tel = (TelParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return tel.getNumber();
    }

    /**
     * Returns the address as zxing reports it, without the null-to-empty guard that the subject
     * and body getters apply.
     */
    public String getEmailAddress(String resultString) {
        EmailAddressParsedResult email = (EmailAddressParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return email.getEmailAddress();
    }

    public String getEmailBody(String resultString) {
        EmailAddressParsedResult email = (EmailAddressParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return email.getBody() != null ? email.getBody() : "";
    }

    public String getEmailSubject(String resultString) {
        EmailAddressParsedResult email = (EmailAddressParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return email.getSubject() != null ? email.getSubject() : "";
    }

    /**
     * Returns the URI text, or "" when zxing gives none.
     */
    public String getUriTitle(String resultString) {
        URIParsedResult uri = (URIParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return uri.getURI() != null ? uri.getURI() : "";
    }

    /**
     * Latitude and longitude come straight from the GEO result as doubles, with no null handling
     * needed.
     */
    public double getLatitude(String resultString) {
        GeoParsedResult geo = (GeoParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return geo.getLatitude();
    }

    public double getLongitude(String resultString) {
        GeoParsedResult geo = (GeoParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return geo.getLongitude();
    }

    public String getSsid(String resultString) {
        WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return wifi.getSsid() != null ? wifi.getSsid() : "";
    }

    /**
     * Returns the encryption label as parsed from the code, or "" if the code has none.
     */
    public String getNetworkEncryption(String resultString) {
        WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return wifi.getNetworkEncryption() != null ? wifi.getNetworkEncryption() : "";
    }

    public String getWifiPassword(String resultString) {
        WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return wifi.getPassword() != null ? wifi.getPassword() : "";
    }

    /**
     * Calendar text getters return "" instead of null, so parse can test them with equals("") and
     * compare them against the title.
     */
    public String getEventOrganizer(String resultString) {
        CalendarParsedResult event = (CalendarParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return event.getOrganizer() != null ? event.getOrganizer() : "";
    }

    public String getEventLocation(String resultString) {
        CalendarParsedResult event = (CalendarParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return event.getLocation() != null ? event.getLocation() : "";
    }

    public String getEventSummary(String resultString) {
        CalendarParsedResult event = (CalendarParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return event.getSummary() != null ? event.getSummary() : "";
    }

    /**
     * parse treats a null from this getter as no start date and then also skips the end date.
     */
    public Date getEventStart(String resultString) {
        CalendarParsedResult event = (CalendarParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return event.getStart();
    }

    public Date getEventEnd(String resultString) {
        CalendarParsedResult event = (CalendarParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return event.getEnd();
    }

    public String getEventDescription(String resultString) {
        CalendarParsedResult event = (CalendarParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return event.getDescription() != null ? event.getDescription() : "";
    }

    /**
     * Address-book list getters return the zxing array as it comes, which can be null, so parse
     * checks the matching has method before reading element 0.
     */
    public String[] getUrls(String resultString) {
        AddressBookParsedResult addBook = (AddressBookParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return addBook.getURLs();
    }

    /**
     * True only for a non-null array with at least one entry, so that element 0 exists when parse
     * reads it; the getter runs twice here, each time with its own parse.
     */
    public boolean hasUrls(String resultString) {
        if (getUrls(resultString) != null && getUrls(resultString).length >= 1) {
            return true;
        }
        return false;
    }

    public String[] getEmails(String resultString) {
        AddressBookParsedResult addBook = (AddressBookParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return addBook.getEmails();
    }

    public boolean hasEmails(String resultString) {
        if (getEmails(resultString) != null && getEmails(resultString).length >= 1) {
            return true;
        }
        return false;
    }

    public String[] getNames(String resultString) {
        AddressBookParsedResult addBook = (AddressBookParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return addBook.getNames();
    }

    /**
     * parse checks names first, so a contact with a name always takes its first name as the title.
     */
    public boolean hasNames(String resultString) {
        if (getNames(resultString) != null && getNames(resultString).length >= 1) {
            return true;
        }
        return false;
    }

    public String[] getPhoneNumbers(String resultString) {
        AddressBookParsedResult addBook = (AddressBookParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return addBook.getPhoneNumbers();
    }

    /**
     * Used both to choose the title and to decide whether the phone line is added, and also by the
     * trace log in parse.
     */
    public boolean hasPhoneNumbers(String resultString) {
        if (getPhoneNumbers(resultString) != null && getPhoneNumbers(resultString).length >= 1) {
            return true;
        }
        return false;
    }

    public String[] getAddresses(String resultString) {
        AddressBookParsedResult addBook = (AddressBookParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return addBook.getAddresses();
    }

    public boolean hasAddresses(String resultString) {
        if (getAddresses(resultString) != null && getAddresses(resultString).length >= 1) {
            return true;
        }
        return false;
    }

    public String[] getNicknames(String resultString) {
        AddressBookParsedResult addBook = (AddressBookParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return addBook.getNicknames();
    }

    public boolean hasNicknames(String resultString) {
        if (getNicknames(resultString) != null && getNicknames(resultString).length >= 1) {
            return true;
        }
        return false;
    }

    /**
     * Organization, person title and note return "" instead of null, so parse can skip them with
     * equals("").
     */
    public String getOrganization(String resultString) {
        AddressBookParsedResult addBook = (AddressBookParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return addBook.getOrg() != null ? addBook.getOrg() : "";
    }

    /**
     * This is the contact's job title field, not the display title held in the title field.
     */
    public String getPersonTitle(String resultString) {
        AddressBookParsedResult addBook = (AddressBookParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return addBook.getTitle() != null ? addBook.getTitle() : "";
    }

    public String getNote(String resultString) {
        AddressBookParsedResult addBook = (AddressBookParsedResult) ResultParser.parseResult(new Result(resultString, null, null, null));
        return addBook.getNote() != null ? addBook.getNote() : "";
    }
}
