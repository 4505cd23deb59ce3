/*
 * Shows the saved scan history as a list and offers actions on each entry. onCreate creates the
 * HistoryManager and adapter, then picks the action bar and options menu by whether any items
 * exist. onResume calls reloadHistory, which turns each stored item into a row with an icon, title
 * and details. Tapping a row opens a QuickAction popup whose entries depend on the content type,
 * and HistoryItemClickListener runs the chosen one. The options menu exports the history as a CSV
 * attachment or, after confirmation through ClearHistoryListener, clears it; both listeners reach
 * back into the package-private history and activity fields.
 */
package pl.sybebex.qrscanner.encode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryItemAdapter;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.Result;

import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.Logger;
import pl.sybebex.qrscanner.actions.ResultActions;
import pl.sybebex.qrscanner.actions.ResultDisplay;

public class HistoryFragment extends SherlockListFragment {

  private static final String TAG = HistoryFragment.class.getSimpleName();

  private HistoryItemAdapter adapter;
  /**
   * Package-private so ClearHistoryListener and HistoryItemClickListener can delete items and
   * reach the host activity.
   */
  HistoryManager history;
  MainActivity activity;
  /**
   * Replaced with a new popup on every row tap, so it holds only the most recent one.
   */
  private QuickAction quickAction;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    activity.setTitle(R.string.title_history);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // The cast requires the fragment to be hosted by MainActivity; any other host throws
    // ClassCastException here.
    activity = (MainActivity) getActivity();
    history = new HistoryManager(activity);
    adapter = new HistoryItemAdapter(activity);

    setListAdapter(adapter);

    // With no stored items there is nothing to share or clear, so the history menu is hidden and
    // the plain action bar is used.
    if (history.countHistoryItems()<=0) {
    	setHasOptionsMenu(false);
    	activity.setupActionBar();

    }
    else{
    	setHasOptionsMenu(true);
    	Logger.info("jdoe", "podmienia layout ActionBara");
    	activity.setupHistoryActionBar();

    }


  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflating with a null parent means the layout's root layout parameters are not applied
    // against the container.
    return inflater.inflate(R.layout.list, null);
  }


  @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume keeps the list in step with deletions or new scans made while the
    // fragment was away.
    reloadHistory();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_history, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

 /**
  * Package-private so ClearHistoryListener can refresh the list. Clearing the adapter first keeps
  * a reload from adding the same rows twice.
  */
 final void reloadHistory() {
   List<HistoryItem> items = history.buildHistoryItems();
   adapter.clear();
   for (HistoryItem item : items) {

     Result result = item.getResult();
     ResultDisplay parser = new ResultDisplay();

	 // The type names compared below are matched as exact, case-sensitive strings.
	 String TYPE = parser.resolveType(result.toString());
	 // parses the contents so that title and details can be read below
	 parser.parse(result.toString());

	 // item.icon takes the icon resource for the resolved type; ISBN and unrecognized types get 0.
	 if (TYPE.equals("ADDRESSBOOK")) {
		 item.icon = R.drawable.contact;
	 }
	 else if (TYPE.equals("EMAIL_ADDRESS")){
		 item.icon = R.drawable.email;
	 }
	 else if (TYPE.equals("PRODUCT")){
		 item.icon = R.drawable.produkt;
	 }
	 else if (TYPE.equals("URI")){
		 item.icon = R.drawable.url;
	 }
	 else if (TYPE.equals("TEXT")){
		 item.icon = R.drawable.txt;
	 }
	 else if (TYPE.equals("GEO")){
		 item.icon = R.drawable.location;
	 }
	 else if (TYPE.equals("CALENDAR")){
		 item.icon = R.drawable.kalend;
	 }
	 else if (TYPE.equals("TEL")){
		 item.icon = R.drawable.pnumber;
	 }
	 else if (TYPE.equals("SMS")){
		 item.icon = R.drawable.sms;
	 }
	 else if (TYPE.equals("WIFI")){
		 item.icon = R.drawable.wifi;
	 }
	 else if (TYPE.equals("ISBN")){
		 item.icon = 0;
	 }
	 else{item.icon = 0;}
	 // With no title, a displayable result shows its details as the main line and any other shows
	 // the raw item.text; otherwise title over details.
	 if ((parser.displayable) && (parser.getTitle().equals("")))
	 {item.title = parser.getDetails(); item.details = "";}
     else if ((parser.displayable==false) && (parser.getTitle().equals("")))
     {item.title = item.text; item.details = "";}
     else{
		item.title = parser.getTitle();
		item.details = parser.getDetails();
	}

     // For example, a result with title "A" and details "B" is shown as A over B, while an
     // undisplayable result with an empty title falls back to its raw text.
     adapter.add(item);
   }

   if (adapter.isEmpty()) {
     // A single placeholder row is added so an empty history still shows one entry.
     adapter.add(new HistoryItem(null, null, null));
     }
   }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ListView lv = getListView();
	lv.setBackgroundResource(R.color.white);
    registerForContextMenu(lv);

  }



  @Override
  public void onListItemClick(ListView l, View v, final int position, long id) {
	  final HistoryItem item = adapter.getItem(position);

    // Rows whose getResult() is null, such as that placeholder, get no menu.
    if (item.getResult() != null) {

		// The same string is handed to ResultActions and to the click listener, so every action
		// works on this row's raw contents.
		String contents = item.getResult().toString();
		final ResultActions res = new ResultActions(activity, contents);

		// This type comes from ResultActions, while reloadHistory uses ResultDisplay.resolveType,
		// so the icon and the menu are chosen by separate lookups.
		String TYPE = res.getResultType();
		// Share and delete start enabled; each branch below switches on the actions that suit the
		// type. For example, TEL yields share, delete, phone and save, which is four entries.
		boolean delete=true;
		boolean share=true;
		boolean email=false;
		boolean sms=false;
		boolean phone=false;
		boolean save=false;
		boolean url=false;
		boolean wifi=false;
		boolean gps=false;
		boolean calendar=false;
		boolean search=false;

		ResultDisplay parser = new ResultDisplay();
		// A contact card offers email, link or SMS and call only when its contents contain such
		// fields, but it can always be saved.
		if (TYPE.equals("ADDRESSBOOK")) {
			if (parser.hasEmails(contents) == true){email=true;}
			if (parser.hasUrls(contents) == true){url=true;}
			if (parser.hasPhoneNumbers(contents) == true){
				sms = true;
				phone = true;
			}
			save = true;
		}
		else if (TYPE.equals("EMAIL_ADDRESS")){
			email=true; save=true;
		}
		else if (TYPE.equals("PRODUCT")){
			search=true;
		}
		else if (TYPE.equals("URI")){
			 url=true;
		 }
		else if (TYPE.equals("TEXT")){
			search=true;
		}
		else if (TYPE.equals("GEO")){
			 gps=true;
		 }
		else if (TYPE.equals("CALENDAR")){
			calendar=true;
		}
		else if (TYPE.equals("TEL")){
			 phone=true; save=true;
		 }
		else if (TYPE.equals("SMS")){
			 sms=true; save=true; phone=true;
		 }
		else if (TYPE.equals("WIFI")){
			 wifi=true;
		 }
		else if (TYPE.equals("ISBN")){
			 delete=false; share=false; search=true;
		 }else{
			 // Any type not named above gets share, delete, email, SMS, phone, save and link.
			 Logger.info("rroe", "nic"); delete=true; share=true; search=false; email=true; sms=true; phone=true; save=true; url=true; wifi=false; gps=false; calendar=false;
		 }

		// Applied after the type rules, so a device without telephony never shows the call entry;
		// the TEL example above then has three entries.
		if(hasTelephony()==false){phone=false;}

		//Create menu items
		ActionItem shareItem = new ActionItem(1, getString(R.string.quick_action_share), getResources().getDrawable(R.drawable.ic_menu_share));
		// The ids 1 to 11 are the actionId values HistoryItemClickListener switches on, so
		// renumbering here needs the same change there.
		ActionItem deleteItem = new ActionItem(2, getString(R.string.quick_action_delete), getResources().getDrawable(R.drawable.ic_menu_delete));
		ActionItem addressItem = new ActionItem(3, getString(R.string.quick_action_send_email), getResources().getDrawable(R.drawable.ic_menu_send));
		ActionItem phoneItem = new ActionItem(4, getString(R.string.quick_action_phone), getResources().getDrawable(R.drawable.ic_menu_call));
		ActionItem saveItem = new ActionItem(5, getString(R.string.quick_action_save), getResources().getDrawable(R.drawable.ic_menu_save));
		ActionItem urlItem = new ActionItem(6, getString(R.string.quick_action_url), getResources().getDrawable(R.drawable.ic_menu_directions));
		ActionItem smsItem = new ActionItem(7, getString(R.string.quick_action_send_sms), getResources().getDrawable(R.drawable.ic_menu_send));
		ActionItem wifiItem = new ActionItem(8, getString(R.string.quick_action_wifi), getResources().getDrawable(R.drawable.ic_menu_directions));
		ActionItem gpsItem = new ActionItem(9, getString(R.string.quick_action_gps), getResources().getDrawable(R.drawable.ic_menu_compass));
		ActionItem calendarItem = new ActionItem(10, getString(R.string.quick_action_calendar), getResources().getDrawable(R.drawable.ic_menu_today));
		ActionItem searchItem = new ActionItem(11, getString(R.string.quick_action_search), getResources().getDrawable(R.drawable.ic_menu_search));


		quickAction = new QuickAction(getActivity());
		// Entries are added in this fixed order, so the popup always lists share, delete, email,
		// SMS, phone, save, link, wifi, map, calendar, search, whatever their ids.
		if(share==true){quickAction.addActionItem(shareItem);}
		if(delete==true){quickAction.addActionItem(deleteItem);}
		if(email==true){quickAction.addActionItem(addressItem);}
		if(sms==true){quickAction.addActionItem(smsItem);}
		if(phone==true){quickAction.addActionItem(phoneItem);}
		if(save==true){quickAction.addActionItem(saveItem);}
		if(url==true){quickAction.addActionItem(urlItem);}
		if(wifi==true){quickAction.addActionItem(wifiItem);}
		if(gps==true){quickAction.addActionItem(gpsItem);}
		if(calendar==true){quickAction.addActionItem(calendarItem);}
		if(search==true){quickAction.addActionItem(searchItem);}


		// The row position passed here comes back to the listener as the index of the history item
		// to delete.
		quickAction.show(v,position);

		//set listener for action item clicked
		quickAction.setOnActionItemClickListener(new HistoryItemClickListener(this, contents, res));
      
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intent intent;

    switch (item.getItemId()) {
      case R.id.menu_share:
    	// When saveHistory gives no Uri, nothing is sent and the msg_unmount_usb message is shown instead.
    	Uri historyUri = HistoryManager.saveHistory(history.buildHistory().toString());
		// A failed save shows the msg_unmount_usb message and sends nothing.
		if(historyUri==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.msg_unmount_usb);
			builder.setPositiveButton(R.string.button_ok, null);
			builder.show();
		}else{
			// setType below clears the mailto data, so apps are matched on the text/csv type, with
			// the saved file attached as EXTRA_STREAM.
			intent = new Intent(android.content.Intent.ACTION_SEND, Uri.parse("mailto:"));
			// The started app is removed from this task when the task is reset.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			String subject = getResources().getString(R.string.history_email_title);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, subject);
			intent.putExtra(android.content.Intent.EXTRA_STREAM, historyUri);
			intent.setType("text/csv");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				Logger.debug(TAG, anfe.toString());
			}
    	}
	break;
      case R.id.menu_clear_history:
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.menu_clear_history_confirm);
        builder.setCancelable(true);
        // Only OK clears; cancel or back just closes the dialog without a listener.
        builder.setPositiveButton(R.string.button_ok, new ClearHistoryListener(this));
        builder.setNegativeButton(R.string.button_cancel, null);
        builder.show();
		break;

    }

    // Handled items still fall through to the superclass, whose return value is passed back.
    return super.onOptionsItemSelected(item);
  }



  /**
   * Asks the PackageManager whether the device declares the telephony feature; onListItemClick
   * uses it to hide the call entry.
   */
  public boolean hasTelephony() {
    PackageManager pm = getActivity().getPackageManager();
    return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
  }
}
