/*
 * Lists friends as checkable rows so the user can pick several and submit them, either as
 * invitations to a community or as additions to a friend group. The mode comes from the "TypeAc"
 * string in the intent bundle. initlayoutview reads the mode and its ID, builds the adapter and
 * sends a single list request. The urlType 1 response becomes FriendEntity rows with letters,
 * sorted by pinyin, and typing in the search field narrows the rows shown. The "确定" button
 * collects the IDs of the checked rows from mFriendList and sends them as urlType 2, and a reply
 * with code 1 closes the screen.
 */
package com.app.lxx.friendtoo.ui.activity;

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
import com.app.lxx.friendtoo.ui.adapter.MailListUserAddAdapter;
import com.app.lxx.friendtoo.ui.entity.FriendEntity;
import com.app.lxx.friendtoo.ui.entity.MailBlackListEntity;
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

/**
 * 邀请成员加入社群
 * 发送活动邀请
 * 组员添加
 */
public class MailListUserListAddActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, MyListViewFoot.ILoadListener, BaseActivity.TopBarTvRight {

    private MyListViewFoot mListView;
    private TextView mDialogTextView;
    private SideBar mSidBar;
    private TextView mNoFriends;
    private TextView mSearchEditText;
    /**
     * The full sorted list. Selections are read from here, and searching never removes rows from
     * it.
     */
    private List<FriendEntity> mFriendList = new ArrayList<>();
    private List<FriendEntity> friendList = new ArrayList<>();
    /**
     * Holds the rows produced by the most recent search.
     */
    private List<FriendEntity> mFilteredFriendList = new ArrayList<>();
    private CharacterParser mCharacterParser;
    private PinyinComparator mPinyinComparator;
    private MailListUserAddAdapter mMailListUserAddAdapter;//添加成员的adapter
    private String typeAc;
    private String groupId;//社群ID
    private String zubieid;//组别ID
    private List<MailBlackListEntity.DataBean> resultBeen = new ArrayList<>();
    /**
     * Only ever increased, by loadData.
     */
    private int pageNum = 1;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // TypeAc is one of "邀请成员加入社群" (with GroupId), "发送活动邀请" or "组员" (with ZuBieID). A null or
        // empty value sets neither ID.
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        typeAc = bundleExtra.getString("TypeAc");
        if (!TextUtils.isEmpty(typeAc)) {
            if (typeAc.equals("邀请成员加入社群")) {
                groupId = bundleExtra.getString("GroupId");
            } else if (typeAc.equals("发送活动邀请")) {
            } else if (typeAc.equals("组员")) {
                zubieid = bundleExtra.getString("ZuBieID");
            }
        }
        initView();
        // The confirm button is shown in every mode. Its tap is routed to resultTvRight.
        setTopBarTvRight(this, "确定", getResources().getColor(R.color.appTheme));
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter lookup searches the adapter's current rows, so while a search is
                // active it looks only among the filtered rows.
                int position = mMailListUserAddAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position); // 选择到首字母出现的位置
                }
            }
        });
        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = PinyinComparator.getInstance();
        mMailListUserAddAdapter = new MailListUserAddAdapter(context, mFriendList, true);
        mMailListUserAddAdapter.setYaoqing(true);
        mListView.setAdapter(mMailListUserAddAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click toggles the member's selection rather than opening a page. The member is
                // the row shown, which the search filter may have moved.
                startFriendDetailsPage((FriendEntity) parent.getItemAtPosition(position));
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long press is consumed and does nothing, so it does not fall through to the
                // selection toggle.
                return true;
            }
        });
        mListView.setOnILoadListener(this);
        // The list is requested once, at creation. It is not reloaded on resume.
        requestFriend();
    }

    @Override
    public void requestCurrencyView(int urlType, String result) {
        switch (urlType) {
            case 1:
                // resultBeen is not cleared here, so each list response adds to the rows already
                // held.
                MailBlackListEntity mailBlackListEntity = new Gson().fromJson(result, MailBlackListEntity.class);
                List<MailBlackListEntity.DataBean> data = mailBlackListEntity.getData();
                for (MailBlackListEntity.DataBean dataBean : data) {
                    resultBeen.add(dataBean);
                }
                updateUI();
                break;
            case 2:

                ResultInfoEntity resultInfoEntity = new Gson().fromJson(result, ResultInfoEntity.class);
                showToast(resultInfoEntity.getMsg());
                // Any code other than 1 keeps the screen open, so the user can change the
                // selection and try again.
                if (resultInfoEntity.getCode() == 1) {
                    finish();
                }
                break;
        }

    }

    private void initView() {
        mListView = findViewById(R.id.listview);
        mDialogTextView = findViewById(R.id.group_dialog);
        mSidBar = findViewById(R.id.sidrbar);
        mNoFriends = findViewById(R.id.show_no_friend);
        mSearchEditText = findViewById(R.id.search_tv);
        mSidBar.setTextView(mDialogTextView);
    }

    /**
     * Same conversion as the member screen: nickname if present, otherwise the mobile number, plus
     * its pinyin spelling, one row per entry in resultBeen.
     */
    private void updateUI() {
        friendList = new ArrayList<>();
        for (int i = 0; i < resultBeen.size(); i++) {
            MailBlackListEntity.DataBean my = resultBeen.get(i);
            String name;
            String stringSpelling;
            MailBlackListEntity.DataBean.UserBean user = my.getUser();
            if (TextUtils.isEmpty(user.getNickname())) {
                name = user.getMobile();
                stringSpelling = mCharacterParser.getSpelling(name);
            } else {
                name = user.getNickname();
                stringSpelling = mCharacterParser.getSpelling(name);
            }
            FriendEntity friendEntity = new FriendEntity(user.getId() + "", name, user.getAvatar(), name, name, stringSpelling, my.getIn_group(), my.getIs_activitymember(), user.getAge() + "", user.getGender() + "", user.getConstellation());
            friendList.add(friendEntity);
        }
        updateFriendsList(friendList);
    }

    /**
     * Both branches hand the new list to the existing adapter. isNotification only records that a
     * previous list was cleared.
     */
    private void updateFriendsList(List<FriendEntity> friendList) {
        boolean isNotification = false;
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
        Collections.sort(mFriendList, mPinyinComparator);
        if (isNotification) {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListUserAddAdapter.updateListView(mFriendList);
        } else {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListUserAddAdapter.updateListView(mFriendList);
        }
        // The watcher is added after the data is in place, so every keystroke filters the current
        // mFriendList.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rows whose in_group is 1 cannot be toggled. Any other row flips its isClick flag and the
     * adapter is redrawn to show the new state.
     */
    private void startFriendDetailsPage(FriendEntity model) {
        if (model.getIn_group() == 1 || model.getIn_group() == 1) {
        } else {
            model.setClick(!model.isClick());
            mMailListUserAddAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 对联系人数据整理，生成首字母
     */
    private void handleFriendDataForSort() {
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
     * Keeps rows whose name or display name contains the text, or whose pinyin spelling starts
     * with it. Both checks are case-sensitive. For example, "zh" matches a name spelled "zhangsan"
     * but not one spelled "Zhangsan".
     */
    private void filterData(String filterStr) {
        List<FriendEntity> filterDataList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(filterStr)) {
                // Empty text restores the full list object itself, so the whole list is shown
                // again.
                filterDataList = mFriendList;
            } else {
                filterDataList.clear();
                for (FriendEntity model :
                        mFriendList) {
                    String name = model.getName();
                    String displayName = model.getDisplayName();
                    // The display-name checks run only when a display name is present. Otherwise
                    // only the name is matched.
                    if (!TextUtils.isEmpty(displayName)) {
                        if (name.contains(filterStr) || mCharacterParser.getSpelling(name).startsWith(filterStr)
                                || displayName.contains(filterStr) || mCharacterParser.getSpelling(displayName).startsWith(filterStr)) {
                            filterDataList.add(model);
                        }
                    } else {
                        if (name.contains(filterStr) || mCharacterParser.getSpelling(name).startsWith(filterStr)) {
                            filterDataList.add(model);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(filterDataList, mPinyinComparator);
        mFilteredFriendList = filterDataList;
        // The filtered rows are the same FriendEntity objects as in mFriendList, so a toggle made
        // while filtering is kept in the full list.
        mMailListUserAddAdapter.updateListView(filterDataList);
    }

    @Override
    public void loadData() {
        // Makes no request. It only refreshes the adapter and ends the footer's loading state.
        pageNum++;
        mMailListUserAddAdapter.notifyDataSetChanged();
        mListView.loadFinish();
    }

    /**
     * 右侧按钮点击事件
     */
    @Override
    public void resultTvRight() {
        if (!TextUtils.isEmpty(typeAc)) {
            if (typeAc.equals("邀请成员加入社群")) {
                invitationToSendendQun();
            } else if (typeAc.equals("发送活动邀请")) {
                invitationToSendendActy();
            } else if (typeAc.equals("组员")) {
                invitationToSendendQun();
            }
        }

    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "邀请成员";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_maillist_user_list_add;
    }

    /**
     * 获取好友列表
     * <p>
     * 邀请成员加入社群
     * <p>
     * 组员添加
     */
    private void requestFriend() {
        // Community mode asks the friend list endpoint with qun_id. Group mode asks the invite
        // endpoint with friend_group_id. No other mode sends a request.
        HashMap<String, String> map = new HashMap<>();
        if (typeAc.equals("邀请成员加入社群")) {
            map.put("qun_id", groupId);
            getP().requestGet(1, urlManage.friend_list, map);
        } else if (typeAc.equals("组员")) {
            map.put("friend_group_id", zubieid);
            getP().requestGet(1, urlManage.friend_invite, map);
        }
    }

    /**
     * 邀请
     * 将选中的成员传给接口
     */
    private void invitationToSendendQun() {
        StringBuilder str = new StringBuilder();
        // Scans the full list, not the filtered one, so checked rows hidden by the current search
        // are still submitted.
        for (int i = 0; i < mFriendList.size(); i++) {
            FriendEntity e = mFriendList.get(i);
            if (e.isClick()) {
                str.append(e.getUserId() + ",");
            }
        }
        String ss = str.toString();
        HashMap<String, String> map = new HashMap<>();
        // With nothing checked, the user gets a toast and no request is sent.
        if (ss.length() == 0) {
            showToast("未选择好友");
            return;
        }
        // Drops the trailing comma. For example, checked IDs 12 and 15 build "12,15," and send
        // "12,15".
        String lo = ss.substring(0, (ss.length() - 1));
        if (typeAc.equals("邀请成员加入社群")) {
            map.put("user_ids", lo);
            map.put("qun_id", groupId);
            getP().requestGet(2, urlManage.friend_qun_invite, map);
        } else if (typeAc.equals("组员")) {
            map.put("friend_group_id", zubieid);
            map.put("friend_ids", lo);
            getP().requestGet(2, urlManage.friend_update_friendtogroup, map);
        }
    }

    /**
     * 发送活动邀请
     */
    private void invitationToSendendActy() {

    }

    @Override
    public void requestCurrencyViewFailed(int resultFail) {

    }
}
