/*
 * Carries out the quick action chosen for one history row: share the raw contents, delete the row,
 * or hand off to the ResultActions built for those contents. actionId is the id HistoryFragment
 * gives each ActionItem, so both numberings must stay aligned; ids outside 1 to 11 do nothing.
 */
package pl.sybebex.qrscanner.encode;

import net.londatiga.android.QuickAction;

import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.ResultActions;

final class HistoryItemClickListener implements QuickAction.OnActionItemClickListener {
	final HistoryFragment frg;
	final String contents;
	final ResultActions res;
	
	HistoryItemClickListener(HistoryFragment frg, String contents, ResultActions res){
		this.frg = frg;
		this.contents=contents;
		this.res=res;
	}


            public void onItemClick(QuickAction source, int pos, int actionId, int position) {

                switch (actionId) {
                	case 1:
                		frg.activity.encoder.shareText(frg.getString(R.string.qr_subject),contents);
                		break;
                	case 2:
                		// position is the row index HistoryFragment passed to quickAction.show;
                		// the screen is then replaced by a fresh HistoryFragment that rebuilds
                		// list and action bar.
                		frg.history.deleteHistoryItem(position);
                	    frg.activity.switchContent(new HistoryFragment());
		                break;
			        case 3:
        				res.sendEmail();
                        break;
                    case 4:
        				res.dialNumber();
        				break;
                    case 5:
        				res.addContact();
        				break;
        			case 6:
        				res.openLink();
        				break;
                    case 7:
        				res.sendSms();
        				break;
                    case 8:
        				res.connectWifi();
        				break;
                    case 9:
        				res.showMap();
        				break;
                    case 10:
        				res.addCalendarEvent();
        				break;
                    case 11:
        				// The product type is set from the contents before the search dialog
        				// opens.
        				res.setProductType(contents);
        				res.showSearchDialog();
        				break;
                }
            }
}
