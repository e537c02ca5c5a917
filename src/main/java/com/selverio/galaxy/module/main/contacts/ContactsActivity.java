/*
 * Lists the user's phone contacts that matched on the server, grouped and sorted by the first
 * pinyin letter of their local name. onCreate first reads device contacts into localContacts, then
 * loadFriends sends their joined phone numbers to UserApi. handleFriends pairs each returned
 * friend with a local contact to set its name and letter, sorts the list, and showFriends copies
 * the result into the shared friends list. The quick index bar scans that same list to jump to a
 * letter, and the failure view retries only the server request.
 */
package com.selverio.galaxy.module.main.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.user.PhoneFriendJson;
import com.selverio.galaxy.module.main.contacts.model.Contact;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsActivity extends BaseActivity {

    @Bind(R.id.contacts_lv)
    ListView contacts_lv;

    @Bind(R.id.contacts_bar_qib)
    QuickIndexBar contacts_bar_qib;

    @Bind(R.id.contacts_center_tv)
    TextView contacts_center_tv;

    @Bind(R.id.holder_connect_fail_ll)
    View holder_connect_fail_ll;

    @Bind(R.id.holder_empty_ll)
    View holder_empty_ll;

    @OnClick({R.id.toolbar_close_iv, R.id.search_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_close_iv:
                finish();
                break;
            case R.id.search_fl:
                IntentRouter.openSearch(activity);
                break;
        }
    }

    private CommonAdapter<PhoneFriendJson> contactsAdapter;
    private List<Contact> localContacts = new ArrayList<Contact>();
    private List<PhoneFriendJson> friends = new ArrayList<PhoneFriendJson>();
    /**
     * On each letter change the centered letter is shown and the list scrolls to the first friend
     * with that letter; since friends is sorted, that is where the group starts. A letter with no
     * friends leaves the scroll position unchanged.
     */
    private QuickIndexBar.OnLetterChangeListener letterListener = new QuickIndexBar.OnLetterChangeListener() {

        @Override
        public void onLetterChanged(String letter) {
            showCenterLetter(letter);
            for (int i = 0; i < friends.size(); i++) {
                if (TextUtils.equals(letter, friends.get(i).letter)) {
                    contacts_lv.setSelection(i);
                    break;
                }
            }
        }

        @Override
        public void onTouchEnd() {
            contacts_center_tv.setVisibility(View.GONE);
        }

        protected void showCenterLetter(String letter) {
            contacts_center_tv.setVisibility(View.VISIBLE);
            contacts_center_tv.setText(letter);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);

        UiUtils.fillEmptyView(holder_empty_ll, R.drawable.empty_friend, R.string.empty_tip_empty_contacts_friend);
        // A retry reuses the localContacts already loaded, so only the server call is repeated.
        UiUtils.setRefreshListener(holder_connect_fail_ll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFriends();
            }
        });

        // Order matters: loadFriends builds its request from localContacts, which stays empty
        // until loadLocalContacts has run.
        loadLocalContacts();
        loadFriends();
    }

    private void loadFriends() {
        UserApi.getPhoneFriends(Contact.joinPhoneNumbers(localContacts),
                new ActivitySubscriber<JsonArray<PhoneFriendJson>>(activity) {
                    @Override
                    public void onNext(JsonArray<PhoneFriendJson> phoneFriendJsons) {
                        handleFriends(phoneFriendJsons);
                    }

                    @Override
                    public void showError(String errorMsg) {
                        super.showError(errorMsg);
                        // The error view stays visible until a later successful response hides it.
                        holder_connect_fail_ll.setVisibility(View.VISIBLE);
                    }

                    public void handleFriends(JsonArray<PhoneFriendJson> phoneFriendJsons) {
                        holder_connect_fail_ll.setVisibility(View.GONE);
                        if (phoneFriendJsons != null) {
                            for (PhoneFriendJson friendJson : phoneFriendJsons) {
                                for (Contact contact : localContacts) {
                                    // Matching uses the exact PhoneNo string, and the first local
                                    // contact with that number supplies the name. Friends with no
                                    // match keep the name and letter they arrived with.
                                    if (friendJson.PhoneNo.equals(contact.phoneNumber)) {
                                        friendJson.contactsName = contact.displayName;
                                        friendJson.letter = PinyinUtils.toPinyin(friendJson.contactsName).charAt(0) + "";
                                        // registered users not followed yet are grouped under "*"
                                        if (friendJson.Registered == 1 && friendJson.Followed == 0) {
                                            friendJson.letter = "*";
                                        }
                                        break;
                                    }
                                }
                            }
                            sortByLetter(phoneFriendJsons);
                        }
                        // A null response is shown as an empty list, which brings up the empty
                        // view.
                        showFriends(phoneFriendJsons != null ? phoneFriendJsons
                                : new ArrayList<PhoneFriendJson>());
                    }
                });
    }

    /**
     * Sorts by plain String comparison of letter. Collections.sort is stable, so friends sharing a
     * letter keep the server's order.
     */
    public void sortByLetter(List<PhoneFriendJson> friendList) {
        Collections.sort(friendList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareByLetter((PhoneFriendJson) o1, (PhoneFriendJson) o2);
            }


            public int compareInts(int x, int y) {
                return x < y ? -1 : x == y ? 0 : 1;
            }

            public int compareByLetter(PhoneFriendJson o1, PhoneFriendJson o2) {
                return o1.letter.compareTo(o2.letter);
            }

        });
    }

    public void showFriends(List<PhoneFriendJson> listDatas) {
        LogUtils.debug("size:" + listDatas.size());
        // The adapter and the index-bar listener are set up once, on the first response; later
        // calls only refresh the data.
        if (contactsAdapter == null) {
            contactsAdapter = new ContactAdapter(activity,
                    friends);
            contacts_lv.setAdapter(contactsAdapter);
            contacts_bar_qib.setListener(letterListener);
        }
        // friends is refilled in place instead of being reassigned; the adapter was constructed
        // with this list, and the letter listener scans it.
        friends.clear();
        friends.addAll(listDatas);
        contactsAdapter.notifyDataSetChanged();
        UiUtils.setViewVisible(holder_empty_ll, contactsAdapter.isEmpty());
    }

    private void loadLocalContacts() {
        List<Contact> contacts = ContactsLoader.loadContacts(activity);
        // A null result adds nothing, leaving localContacts empty.
        if (contacts != null) {
            localContacts.addAll(contacts);
        }
    }

}
