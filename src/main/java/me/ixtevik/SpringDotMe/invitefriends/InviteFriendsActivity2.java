/*
 * Loads the phone's numbers and e-mail addresses once in onCreate and shows one of two lists,
 * switched by the SMS and Email tabs. isSms decides which adapter the search box filters and how a
 * tapped row is handled. An SMS row opens an SMS composer for that contact's number; an e-mail row
 * goes through onEmailSelected to a mail composer. Both carry the same invite text.
 */
package me.ixtevik.SpringDotMe.invitefriends;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;

/**
 * Invites friends from the phone's contacts: by SMS (SMSAdapter rows) or by e-mail; "Promote"
 * opens InviteFriendsPromoteActivity to announce the profile on a linked network.
 */
public class InviteFriendsActivity2 extends FragmentActivity implements OnEmailSelectedListener {

	private ArrayList<ContactDetails> smsList = new ArrayList<ContactDetails>();
	private ArrayList<String> emailList = new ArrayList<String>();
	private SMSAdapter smsAdapter;
	private ArrayAdapter<String> emailAdapter;
	private ListView listContacts;
	private EditText edtSearch;
	private TextView txtSms, txtEmail;
	/**
	 * Which list is shown; the search watcher and the item click both branch on it.
	 */
	private boolean isSms = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends_contacts);
		listContacts = (ListView) findViewById(R.id.listContacts);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		txtSms = (TextView) findViewById(R.id.txtSms);
		txtEmail = (TextView) findViewById(R.id.txtEmail);

		findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.txtPromote).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InviteFriendsActivity2.this, InviteFriendsPromoteActivity.class));
			}
		});
		txtSms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showList(true);
			}
		});
		txtEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showList(false);
			}
		});
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (isSms) {
					// SMSAdapter filters by its own method, while the e-mail list uses
					// ArrayAdapter's filter, which runs off the UI thread and updates the list
					// when it finishes.
					smsAdapter.filter(s.toString());
				} else {
					emailAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		listContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isSms) {
					// The position refers to the rows currently shown, so the item comes from the
					// adapter rather than from smsList, which may be filtered differently.
					ContactDetails contact = (ContactDetails) smsAdapter.getItem(position);
					// The home number is used only when no mobile number was stored; if neither
					// exists, the number is empty.
					String number = contact.mobileNo.equals("") ? contact.homeNo : contact.mobileNo;
					startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)).putExtra("sms_body",
							inviteText()));
				} else {
					onEmailSelected(emailAdapter.getItem(position), false);
				}
			}
		});

		readContacts();
	}

	/**
	 * One ContactDetails per name with its mobile and home numbers (another type fills an empty
	 * mobile), and every e-mail address.
	 */
	private void readContacts() {
		readPhones();
		readEmails();
		// Adapters are built after both lists are filled, and showList then attaches the one for
		// the current tab.
		smsAdapter = new SMSAdapter(this, smsList);
		emailAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, emailList);
		showList(isSms);
	}

	private void readPhones() {
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE }, null, null, Phone.DISPLAY_NAME);
		while (cursor != null && cursor.moveToNext()) {
			// A contact with no display name is listed under its number.
			String number = cursor.getString(1), name = cursor.isNull(0) ? number : cursor.getString(0);
			ContactDetails contact = smsList.isEmpty() ? null : smsList.get(smsList.size() - 1);
			if (contact == null || !contact.name.equals(name)) {
				contact = new ContactDetails();
				contact.name = name;
				smsList.add(contact);
			}
			// A home number fills homeNo, a mobile number always takes mobileNo, and any other
			// type fills mobileNo only while it is empty. For example, rows WORK 111, MOBILE 222,
			// HOME 333 give mobile 222 and home 333. A null cursor leaves the list empty.
			if (cursor.getInt(2) == Phone.TYPE_HOME) {
				contact.homeNo = number;
			} else if (cursor.getInt(2) == Phone.TYPE_MOBILE || contact.mobileNo.equals("")) {
				contact.mobileNo = number;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	private void readEmails() {
		Cursor cursor = getContentResolver().query(Email.CONTENT_URI, new String[] { Email.ADDRESS }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			// Every address is added with no name attached, duplicates included.
			emailList.add(cursor.getString(0));
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Shows one list; clearing the search first gives the adapters back their whole lists.
	 */
	private void showList(boolean sms) {
		// This runs while isSms still names the old list, so the emptied search resets the list
		// being left; the list being opened was reset when it was last left.
		edtSearch.setText("");
		isSms = sms;
		txtSms.setTextColor(sms ? getResources().getColor(R.color.blue) : Color.GRAY);
		txtEmail.setTextColor(sms ? Color.GRAY : getResources().getColor(R.color.blue));
		listContacts.setAdapter(sms ? smsAdapter : emailAdapter);
	}

	@Override
	public void onEmailSelected(String email, boolean isEmpty) {
		// Only a call with isEmpty false opens the mail app; the list click always passes false.
		if (!isEmpty) {
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
					.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)).putExtra(Intent.EXTRA_TEXT, inviteText()));
		}
	}

	private String inviteText() {
		// Only the app name comes from resources; the rest of the text is fixed English.
		return "Join me on " + getString(R.string.app_name) + " and ask me anything!";
	}
}
