/*
 * Shows the members of one friend group as a list sorted by pinyin, with a letter side bar for
 * jumping, and lets a long press remove a member from the group. settitle reads the mode ("zuyuan"
 * or "heimingdan") and the group name and ID from the intent bundle. initlayoutview builds the
 * views and an empty adapter. onResume requests the member list whenever a group ID is known, so
 * the list is reloaded each time the screen comes back to the front. A list response (urlType 1)
 * fills resultBeen, updateUI turns it into FriendEntity rows, and updateFriendsList gives each row
 * a letter, sorts the rows and shows them. A successful removal (urlType 2) triggers a fresh list
 * request.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MailListGroupAdapter;
import com.app.lxx.friendtoo.ui.entity.FriendEntity;
import com.app.lxx.friendtoo.ui.entity.MailBlackListEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntitys;
import com.app.lxx.friendtoo.utils.MyListViewFoot;
import com.app.lxx.friendtoo.utils.pinyin.CharacterParser;
import com.app.lxx.friendtoo.utils.pinyin.PinyinComparator;
import com.app.lxx.friendtoo.utils.pinyin.SideBar;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 成员列表
 * 用于：黑名单，组员
 */
public class MailListUserListActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, MyListViewFoot.ILoadListener, BaseActivity.TopBarTvRight {

    private MyListViewFoot mListView;
    private TextView mDialogTextView;
    private SideBar mSidBar;
    private TextView mNoFriends;
    /**
     * The sorted rows now shown. The click and long-press handlers look up rows in this field by
     * index, so it must stay in the same order as the adapter.
     */
    private List<FriendEntity> mFriendList = new ArrayList<>();
    private List<FriendEntity> friendLists;
    private CharacterParser mCharacterParser;
    private PinyinComparator mPinyinComparator;
    private MailListGroupAdapter mMailListGroupAdapter;//分组数据的adapter
    /**
     * Either "zuyuan" (group members) or "heimingdan" (blacklist), as read in settitle.
     */
    private String typeAc;//代表黑名单还是组员
    /**
     * Raw entries from the latest list response. It is cleared for each response, so it never
     * mixes two loads.
     */
    private List<MailBlackListEntity.DataBean> resultBeen = new ArrayList<>();
    private String zuBieName;
    /**
     * Group ID from the bundle. It is set only in "zuyuan" mode and stays null otherwise.
     */
    private String zuBieID;
    /**
     * Only ever increased, by loadData.
     */
    private int pageNum = 1;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    /**
     * Calls typeAc.equals right away, so it relies on settitle having already read typeAc from the
     * intent.
     */
    @Override
    protected void initlayoutview() {
        initView();
        // The "添加" button appears only for group members. A tap on it lands in resultTvRight.
        if (typeAc.equals("zuyuan")) {
            setTopBarTvRight(this, "添加", getResources().getColor(R.color.appTheme));
        }
        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = PinyinComparator.getInstance();
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns the first row whose section matches the touched letter, or
                // -1 when no row starts with that letter.
                int position = mMailListGroupAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position); // 选择到首字母出现的位置
                }
            }
        });
        mFriendList = new ArrayList<>();
        friendLists = new ArrayList<>();
        // This first adapter wraps an empty list. updateFriendsList replaces it when the first
        // non-empty data arrives, because at that point the previous list is still empty.
        mMailListGroupAdapter = new MailListGroupAdapter(context, mFriendList);
        mListView.setAdapter(mMailListGroupAdapter);
        mListView.setOnILoadListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested here rather than once at creation, so members added on the add
        // screen appear when the user returns.
        if (!TextUtils.isEmpty(zuBieID)) {
            requestFriendList();
        }
    }

    @Override
    protected String settitle() {
        // Besides giving the title, this reads the mode and the group fields that the rest of the
        // class depends on.
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        typeAc = bundleExtra.getString("typeAc");
        if (typeAc.equals("zuyuan")) {
            zuBieName = bundleExtra.getString("ZuBieName");
            zuBieID = bundleExtra.getString("ZuBieID");
            return zuBieName;
        } else if (typeAc.equals("heimingdan")) {
        }
        // Blacklist mode, and any mode other than "zuyuan", gets an empty title.
        return "";
    }

    @Override
    public void requestCurrencyView(int urlType, String result) {
        // urlType matches the first argument given to requestGet: 1 for the list requests, 2 for
        // removal.
        switch (urlType) {
            case 1://好友列表
                MailBlackListEntity mailBlackListEntity = new Gson().fromJson(result, MailBlackListEntity.class);
                // Cleared because the same list request repeats on every resume and after each
                // removal. Appending would duplicate members.
                resultBeen.clear();
                List<MailBlackListEntity.DataBean> data = mailBlackListEntity.getData();
                // A null data array leaves resultBeen empty, and updateFriendsList then shows the
                // no-friends label.
                if (data != null) {
                    for (MailBlackListEntity.DataBean dataBean : data) {
                        resultBeen.add(dataBean);
                    }
                }
                updateUI();
                break;
            case 2://从组别中移除成员
                ResultInfoEntitys resultInfoEntity = new Gson().fromJson(result, ResultInfoEntitys.class);
                showToast(resultInfoEntity.getMsg());
                // Only code 1 counts as success. On any other code the toast shows the server
                // message and the list is left as it is.
                if (resultInfoEntity.getCode() == 1) {
                    requestFriendList();
                }
                break;
        }

    }

    private void initView() {
        mListView = findViewById(R.id.listview);
        mDialogTextView = findViewById(R.id.group_dialog);
        mSidBar = findViewById(R.id.sidrbar);
        mNoFriends = findViewById(R.id.show_no_friend);
        mSidBar.setTextView(mDialogTextView);
    }

    /**
     * Builds one row per entry. The nickname is used as the name when it is present, otherwise the
     * mobile number is. For example, an empty nickname with mobile "13800000000" gives that number
     * as the name and as the source of the spelling.
     */
    private void updateUI() {
        friendLists = new ArrayList<>();
        for (int i = 0; i < resultBeen.size(); i++) {
            MailBlackListEntity.DataBean my = resultBeen.get(i);
            MailBlackListEntity.DataBean.UserBean user = my.getUser();
            String name;
            String stringSpelling;
            if (TextUtils.isEmpty(user.getNickname())) {
                name = user.getMobile();
                stringSpelling = mCharacterParser.getSpelling(name);
            } else {
                name = user.getNickname();
                stringSpelling = mCharacterParser.getSpelling(name);
            }
            // The chosen name fills three name positions of the constructor, alongside its pinyin
            // spelling. The numeric ID, age and gender become strings by concatenation with "".
            FriendEntity friendEntity = new FriendEntity(user.getId() + "", name, user.getAvatar(), name, name, stringSpelling, my.getIn_group(), my.getIs_activitymember(), user.getAge() + "", user.getGender() + "", user.getConstellation());
            friendLists.add(friendEntity);
        }
        updateFriendsList(friendLists);
    }

    /**
     * isNotification records whether a non-empty list was already shown. If so, the existing
     * adapter only gets the new list. Otherwise a new adapter is created and the click listeners
     * are installed once with it.
     */
    private void updateFriendsList(List<FriendEntity> friendList) {
        boolean isNotification = false;
        // Clears the old list object before the field is pointed at the new list, so the old list
        // is emptied rather than kept.
        if (mFriendList != null && mFriendList.size() > 0) {
            mFriendList.clear();
            isNotification = true;
        }
        mFriendList = friendList;
        if (mFriendList != null && mFriendList.size() > 0) {
            handleFriendDataForSort();
            mNoFriends.setVisibility(View.GONE);
        } else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
        // Sorting happens after the letters are assigned, and it also runs on an empty list.
        Collections.sort(mFriendList, mPinyinComparator);
        if (isNotification) {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListGroupAdapter.updateListView(mFriendList);
        } else {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListGroupAdapter = new MailListGroupAdapter(context, mFriendList);
            mListView.setAdapter(mMailListGroupAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("position", position + "");
                    // A header view takes list position 0, so with a header, position 1 maps to
                    // mFriendList index 0.
                    if (mListView.getHeaderViewsCount() > 0) {
                        startFriendDetailsPage(mFriendList.get(position - 1));
                    } else {
                        startFriendDetailsPage(mFriendList.get(position));
                    }
                }
            });
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                // Set only when the dialog's remove button is tapped, from the position captured
                // at the long press.
                int num;
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                    myDialogMsg.setMessage("是否将该成员从此组别中移除？");
                    myDialogMsg.setYesOnclickListener("移除", new MyDialogMsg.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // For example, a long press at position 3 with one header removes
                            // mFriendList index 2; without a header it removes index 3.
                            if (mListView.getHeaderViewsCount() > 0) {
                                num = position - 1;
                            } else {
                                num = position;
                            }
                            String userId = mFriendList.get(num).getUserId();
                            // The result comes back as urlType 2, and a success reloads the list.
                            removeFriendList(userId);
                        }

                    });
                    myDialogMsg.show();
                    // Returning true marks the long press as handled, so the same press does not
                    // also open the details page.
                    return true;
                }
            });
        }
    }

    /**
     * FROMAC tells the details page whether the member came from the contacts ("FriendCont") or
     * the blacklist ("FriendBlack").
     */
    private void startFriendDetailsPage(FriendEntity model) {
        Bundle bundle = new Bundle();
        if (typeAc.equals("zuyuan")) {
            bundle.putString("FROMAC", "FriendCont");//联系人
        } else if (typeAc.equals("heimingdan")) {
            bundle.putString("FROMAC", "FriendBlack");//黑名单
        }
        bundle.putString("FriendID", model.getUserId());
        utilsManage.startIntentAc(MailListUserContActivity.class, bundle);
    }

    /**
     * 对联系人数据整理，生成首字母
     */
    private void handleFriendDataForSort() {
        // Uses the display-name spelling when the row reports a display name, and the name
        // spelling otherwise. The result goes into the letters field, which the side bar lookup
        // works with.
        for (FriendEntity model :
                mFriendList) {
            String letter;
            if (model.isExitsDisplayName()) {
                letter = this.replaceFirstCharacterWithUppercase(model.getDisplayNameSpelling());
            } else {
                letter = this.replaceFirstCharacterWithUppercase(model.getNameSpelling());
            }

            model.setLetters(letter);
        }
    }

    /**
     * Uppercases only an ASCII first letter a to z, by subtracting 32. "zhang" becomes "Zhang",
     * "3abc" stays "3abc", and an empty or null string gives "#".
     */
    private String replaceFirstCharacterWithUppercase(String string) {
        if (!TextUtils.isEmpty(string)) {
            char firstChar = string.charAt(0);
            char upperChar = firstChar;
            if (firstChar >= 'a' && firstChar <= 'z') {
                upperChar -= 'a' - 'A';
            }
            return String.valueOf(upperChar) + string.substring(1);
        }
        return "#";
    }

    /**
     * Makes no request. It only refreshes the adapter and ends the footer's loading state.
     */
    @Override
    public void loadData() {
        pageNum++;
        mMailListGroupAdapter.notifyDataSetChanged();
        mListView.loadFinish();
    }

    /**
     * 右面按钮
     */
    @Override
    public void resultTvRight() {
        Bundle bundle = new Bundle();
        bundle.putString("TypeAc", "组员");
        bundle.putString("ZuBieName", zuBieName);
        bundle.putString("ZuBieID", zuBieID);
        utilsManage.startIntentAc(MailListUserListAddActivity.class, bundle);
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_maillist_user_list;
    }

    /**
     * 获取黑名单列表
     */
    private void requestFriendBalkList() {
        // Uses urlType 1, so its response takes the same parse path as the group member list.
        getP().requestGet(1, urlManage.friend_blacklist);
    }

    /**
     * 获取组别成员列表
     */
    private void requestFriendList() {
        // The group ID is the only query parameter. The same endpoint is used by the add screen
        // with a different parameter.
        HashMap<String, String> map = new HashMap<>();
        map.put("friend_group_id", zuBieID);
        getP().requestGet(1, urlManage.friend_list, map);
    }

    /**
     * 移除
     *
     * @param userID 被删除人ID
     */
    private void removeFriendList(String userID) {
        // Sends both the user ID and the group ID. The reply is handled under urlType 2.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userID);
        map.put("group_id", zuBieID);
        getP().requestGet(2, urlManage.friend_rm_groupmembers, map);
    }

    @Override
    public void requestCurrencyViewFailed(int resultFail) {

    }

}
