/*
 * Lets the user pick people for a group in one of two modes, chosen by the bundle's "FromeType".
 * "yaoqing" loads the friend list from the server so friends can be invited. "qingtui" builds the
 * list from the members in the passed GroupDetailEntity so members can be removed. Both sources
 * are turned into FriendEntity rows, given an uppercase index letter, sorted with PinyinComparator
 * and shown through UserListYqAdapter, with a letter side bar for jumping and a search field for
 * filtering. Tapping a row toggles its selection, and the top-bar button sends all selected IDs as
 * one comma-separated request whose response closes the screen or opens GroupActivity.
 */
package com.app.lxx.friendtoo.ui.groupManage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.adapter.UserListYqAdapter;
import com.app.lxx.friendtoo.ui.entity.FriendEntity;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.ui.entity.MailListUserEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.MyListViewFoot;
import com.app.lxx.friendtoo.utils.pinyin.CharacterParser;
import com.app.lxx.friendtoo.utils.pinyin.PinyinComparator;
import com.app.lxx.friendtoo.utils.pinyin.SideBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AcGroupPeople extends BaseActivity<CurrencyPresentToken> implements CurrencyView, MyListViewFoot.ILoadListener, BaseActivity.TopBarTvRight {
    private TextView mDialogTextView;
    private SideBar mSidBar;
    private MyListViewFoot mListView;//好友列表
    private CharacterParser mCharacterParser;
    /**
     * mFriendList holds every row loaded. mFilteredFriendList is what the adapter currently shows
     * and starts as the same list instance. friendList is rebuilt from scratch by each load.
     */
    private List<FriendEntity> mFriendList = new ArrayList<>();
    private List<FriendEntity> friendList = new ArrayList<>();
    private List<FriendEntity> mFilteredFriendList = new ArrayList<>();
    private PinyinComparator mPinyinComparator;
    private UserListYqAdapter mMailListUserAdapter;
    private TextView mNoFriends;
    private TextView mSearchEditText;
    /**
     * Collects the raw entries from every friend-list response; updateUI converts all of them into
     * rows.
     */
    private List<MailListUserEntity.DataBean> resultBeen = new ArrayList<>();
    private int pageNum = 1;
    private String groupId;//群ID
    private String FromeType;
    private Bundle bundleExtra;
    private GroupDetailEntity groupDetailEntity;

    @Override
    protected String settitle() {
        // initlayoutview reads bundleExtra and FromeType without loading them, so settitle has to
        // run before it. A missing "FromeType" key makes the equals call below throw.
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        FromeType = bundleExtra.getString("FromeType");
        if (FromeType.equals("yaoqing")) {
            return "邀请成员";
        } else {
            // groupDetailEntity is read only in the non-invite branch, and initlayoutview uses it
            // only when the type is "qingtui".
            groupDetailEntity = (GroupDetailEntity) bundleExtra.getSerializable("GroupDetailEntity");
            return "清退成员";
        }
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_maillist_user_list_add;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        groupId = bundleExtra.getString("GroupId");
        initView();
        // The top-bar right button is routed to resultTvRight on this activity, which sends the
        // current selection.
        setTopBarTvRight(this, "确定", getResources().getColor(R.color.appTheme));
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter gives the row index for the touched letter's first character. A
                // result of -1 leaves the list where it is.
                int position = mMailListUserAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = PinyinComparator.getInstance();
        // The adapter starts with the empty mFriendList. Each load or filter later replaces its
        // rows through updateListView.
        mMailListUserAdapter = new UserListYqAdapter(context, mFriendList, true);
        mListView.setAdapter(mMailListUserAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count a header row, so one is subtracted when a header exists.
                // The index then points into mFilteredFriendList, which holds the same rows the
                // adapter shows after filtering.
                if (mListView.getHeaderViewsCount() > 0) {
                    startFriendDetailsPage(mFilteredFriendList.get(position - 1));
                } else {
                    startFriendDetailsPage(mFilteredFriendList.get(position));
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so it does not also fire the item click
                // that toggles selection.
                return true;
            }
        });
        mListView.setOnILoadListener(this);
        // Invite mode fetches its data asynchronously and fills the list in requestCurrencyView.
        // Removal mode builds the list right away from the member data. Any other type leaves the
        // list empty.
        if (FromeType.equals("yaoqing")) {
            requestFriend();
        } else if (FromeType.equals("qingtui")) {
            List<GroupDetailEntity.DataBean.MembersBean> members = groupDetailEntity.getData().getMembers();
            friendList = new ArrayList<>();
            for (GroupDetailEntity.DataBean.MembersBean membersBean : members) {
                GroupDetailEntity.DataBean.MembersBean.UserBean userBean = membersBean.getUser();
                String name;
                String spelling;
                // A member without a nickname falls back to the username. The chosen name is
                // passed three times to FriendEntity, and its spelling drives sorting and the
                // index letter.
                if (TextUtils.isEmpty(userBean.getNickname())) {
                    name = userBean.getUsername();
                    spelling = mCharacterParser.getSpelling(name);
                } else {
                    name = userBean.getNickname();
                    spelling = mCharacterParser.getSpelling(name);
                }
                FriendEntity rankEntity = new FriendEntity("" + membersBean.getUser_id(), name,
                        userBean.getAvatar(), name, name, spelling, 1, 2, userBean.getAge(), "" + userBean.getGender(), userBean.getConstellation());
                friendList.add(rankEntity);
            }
            updateFriendsList(friendList);
        }
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // Request code 1 is the friend list from requestFriend; code 2 is the invite or removal
        // result from invitationToSendendQun.
        switch (requestCode) {
            case 1: {//获取好友列表
                MailListUserEntity mailListUserEntity = new Gson().fromJson(result, MailListUserEntity.class);
                for (MailListUserEntity.DataBean item : mailListUserEntity.getData()) {
                    resultBeen.add(item);
                }
                updateUI();
                break;
            }
            case 2: {
                ResultInfoEntity entity = new Gson().fromJson(result, ResultInfoEntity.class);
                showToast(entity.getMsg());
                // A code of 1 counts as success. Invite mode then finishes; removal mode sets
                // "GroupQz" to "1" in the same bundle it received and opens GroupActivity with it.
                if (entity.getCode() == 1) {
                    if (FromeType.equals("yaoqing")) {
                        finish();
                    } else if (FromeType.equals("qingtui")) {
                        bundleExtra.putString("GroupQz", "1");
                        utilsManage.startIntentAc(GroupActivity.class, bundleExtra);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    @Override
    public void resultTvRight() {
        invitationToSendendQun();
    }

    private void initView() {
        mListView = this.findViewById(R.id.listview);
        mDialogTextView = this.findViewById(R.id.group_dialog);
        mSidBar = this.findViewById(R.id.sidrbar);
        mNoFriends = this.findViewById(R.id.show_no_friend);
        mSearchEditText = this.findViewById(R.id.search_tv);
        mSidBar.setTextView(mDialogTextView);
    }

    /**
     * Rebuilds every row from all the accumulated responses. A missing nickname falls back to the
     * mobile number. is_qunmember is parsed with Integer.valueOf for one argument and kept as a
     * string for the last, so a non-numeric value throws NumberFormatException here.
     */
    private void updateUI() {
        friendList = new ArrayList<>();
        for (MailListUserEntity.DataBean userBean : resultBeen) {
            MailListUserEntity.DataBean.UserBean userBean1 = userBean.getUser();
            String name;
            String spelling;
            if (TextUtils.isEmpty(userBean1.getNickname())) {
                name = userBean1.getMobile();
                spelling = mCharacterParser.getSpelling(name);
            } else {
                name = userBean1.getNickname();
                spelling = mCharacterParser.getSpelling(name);
            }
            FriendEntity rankEntity = new FriendEntity("" + userBean1.getId(), name, userBean1.getAvatar(), name, name,
                    spelling, Integer.valueOf(userBean.getIs_qunmember()), 0, userBean1.getAge(),
                    "" + userBean1.getGender(), userBean1.getConstellation(), userBean.getIs_qunmember());
            friendList.add(rankEntity);
        }
        updateFriendsList(friendList);
    }

    /**
     * The previous list is cleared only when it holds entries. After this, mFriendList and
     * mFilteredFriendList are the same instance, so filtering with empty text shows the full list
     * again.
     */
    private void updateFriendsList(List<FriendEntity> friendsList) {
        boolean isNotifyDataSetChanged = false;
        if (mFriendList != null && mFriendList.size() > 0) {
            mFriendList.clear();
            isNotifyDataSetChanged = true;
        }
        mFriendList = friendsList;//mFriendList：包含了所有好友
        mFilteredFriendList = mFriendList;
        // An empty list shows the no-friends label and skips letter assignment. Sorting and the
        // adapter update still run.
        if (mFriendList == null || mFriendList.size() <= 0) {
            mNoFriends.setVisibility(View.VISIBLE);
        } else {
            handleFriendDataForSort();
            mNoFriends.setVisibility(View.GONE);
        }
        Collections.sort(mFriendList, mPinyinComparator);
        if (isNotifyDataSetChanged) {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListUserAdapter.updateListView(mFriendList);
        } else {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListUserAdapter.updateListView(mFriendList);
        }
        // Each keystroke re-filters the full mFriendList through filterData.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void startFriendDetailsPage(FriendEntity entity) {
        // Only rows whose is_qunmember is "0" can be toggled. The selection flag lives on the
        // FriendEntity, so it survives filtering and is read back from mFriendList when sending.
        if ((entity.getIs_qunmember()).equals("0")) {
            entity.setClick(!entity.isClick());
            mMailListUserAdapter.updateListView(mFilteredFriendList);
        }
    }

    private void handleFriendDataForSort() {
        // The index letter comes from the display-name spelling when one exists, otherwise from
        // the name spelling.
        for (FriendEntity friend : mFriendList) {
            if (friend.isExitsDisplayName()) {
                friend.setLetters(replaceFirstCharacterWithUppercase(friend
                        .getDisplayNameSpelling()));
            } else {
                friend.setLetters(replaceFirstCharacterWithUppercase(friend
                        .getNameSpelling()));
            }
        }
    }

    /**
     * 将字符串首字母转变成大写
     */
    private String replaceFirstCharacterWithUppercase(String str) {
        // Null or empty input gives "#". Only ASCII a to z is shifted down by 32 to uppercase, so
        // "zhang" becomes "Zhang". Any other first character, such as a digit in "3abc", is kept
        // unchanged.
        String result = "#";
        if (!TextUtils.isEmpty(str)) {
            char firstCh = str.charAt(0);
            char upperCh = firstCh;
            if (firstCh >= 'a' && firstCh <= 'z') {
                upperCh -= 32;
            }
            result = String.valueOf(upperCh) + str.substring(1);
        }
        return result;
    }

    /**
     * A row matches when its name contains the text or the name's spelling starts with it. When a
     * display name exists, the same two tests also run on it. For example, "zh" matches a name
     * spelled "zhangsan" by prefix. Both tests are case-sensitive, and empty text returns
     * mFriendList itself.
     */
    private void filterData(String filterStr) {
        List<FriendEntity> filterDateList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = mFriendList;//为空则默认为mFriendList
            } else {
                filterDateList.clear();
                for (FriendEntity friendNode : mFriendList) {//遍历mFriendList
                    String nickName = friendNode.getName();
                    String displayName = friendNode.getDisplayName();//备注名
                    if (!TextUtils.isEmpty(displayName)) {
                        if (nickName.contains(filterStr) || mCharacterParser
                                .getSpelling(nickName).startsWith(filterStr)
                                || displayName.contains(filterStr)
                                || mCharacterParser.getSpelling(displayName)
                                .startsWith(filterStr)) {
                            filterDateList.add(friendNode);
                        }
                    } else {
                        if (nickName.contains(filterStr) || mCharacterParser
                                .getSpelling(nickName).startsWith(filterStr)) {
                            filterDateList.add(friendNode);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception during matching is printed and ends the scan. The rows collected so far
            // are still sorted and shown.
            e.printStackTrace();
        }
        Collections.sort(filterDateList, mPinyinComparator);
        // mFilteredFriendList must follow the adapter's rows, because click positions index into
        // it.
        mFilteredFriendList = filterDateList;
        mMailListUserAdapter.updateListView(filterDateList);
    }

    @Override
    public void loadData() {
        // Increments pageNum, refreshes the adapter and ends the footer's loading state.
        // requestFriend sends only qun_id.
        pageNum++;
        mMailListUserAdapter.notifyDataSetChanged();
        mListView.loadFinish();
    }

    private void requestFriend() {
        HashMap<String, String> params = new HashMap<>();
        // The response comes back as request code 1 in requestCurrencyView.
        params.put("qun_id", groupId);
        ((CurrencyPresentToken) getP()).requestGet(1, urlManage.friend_list, params);
    }

    private void invitationToSendendQun() {
        StringBuilder sb = new StringBuilder();
        // Takes selected IDs from all of mFriendList, not only the filtered rows. For example,
        // selected users 12 and 40 build "12,40,", and trimming the last comma gives "12,40".
        for (int i = 0; i < mFriendList.size(); i++) {
            FriendEntity entity = mFriendList.get(i);
            if (entity.isClick()) {
                sb.append(entity.getUserId() + ",");
            }
        }
        String huixiangId = sb.toString();
        HashMap<String, String> params = new HashMap<>();
        // With nothing selected, a toast is shown and no request is sent.
        if (huixiangId.length() == 0) {
            showToast("未选择好友");
        } else {
            huixiangId = huixiangId.substring(0, huixiangId.length() - 1);
            // Invite mode sends user_ids together with qun_id. Removal mode sends only member_id.
            // Both arrive as request code 2.
            if (FromeType.equals("yaoqing")) {
                params.put("user_ids", huixiangId);
                params.put("qun_id", groupId);
                ((CurrencyPresentToken) getP()).requestGet(2, urlManage.friend_qun_invite, params);
            } else if (FromeType.equals("qingtui")) {
                params.put("member_id", huixiangId);
                ((CurrencyPresentToken) getP()).requestGet(2, urlManage.friend_qun_out_member, params);
            }
        }
    }

    private void invitationToSendendActy() {

    }
}
