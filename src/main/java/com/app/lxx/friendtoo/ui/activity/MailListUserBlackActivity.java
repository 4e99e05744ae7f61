/*
 * Shows a letter-indexed list of users that is either a blacklist or the members of one friend
 * group, chosen by the "typeAc" value in the launching bundle. Setup requests the blacklist, and
 * onResume also requests the group's friends when a group ID was read; both requests use type 1,
 * so every response takes the same path. requestCurrencyView parses the response and appends its
 * entries to resultBeen. updateUI turns them into FriendEntity rows that get first letters, are
 * sorted by pinyin and are handed to the adapter. Tapping a row opens the detail screen with a
 * FROMAC value naming the list the user came from.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MailListUserAdapter;
import com.app.lxx.friendtoo.ui.entity.FriendEntity;
import com.app.lxx.friendtoo.ui.entity.MailBlackListEntity;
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
 * 好友分组/通讯录黑名单
 */
public class MailListUserBlackActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, MyListViewFoot.ILoadListener, BaseActivity.TopBarTvRight {

    private MyListViewFoot mListView;
    private SideBar mSidBar;
    private TextView mDialogTextView, mNoFriends;
    private View picture;
    private MailListUserAdapter mMailListUserAdapter;
    private CharacterParser mCharacterParser;
    private PinyinComparator mPinyinComparator;

    private List<FriendEntity> mFriendList = new ArrayList<>();//页面加载的列表显示集合
    private List<FriendEntity> friendList = new ArrayList<>();//网络加载的所有好友列表

    /**
     * Parsed entries from the responses, appended to across calls; each updateUI pass converts the
     * whole list again.
     */
    private List<MailBlackListEntity.DataBean> resultBeen = new ArrayList<>();
    private int pageNum = 1;

    private String typeAc;//判断页面显示是组员还是黑明单  zuyuan     heimingdan
    private String zuBieName;//分组的标题
    private String zuBieID;//分组的ID
    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // Views must be looked up before the side bar and list view are configured below.
        initView();
        // Sent on every setup whatever typeAc is; group members are requested separately from
        // onResume.
        requestFriendBalkList();

        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = PinyinComparator.getInstance();
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mMailListUserAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with the touched letter, so the list is left where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });
        // The adapter starts on the current mFriendList, but that field is later reassigned, so
        // new data reaches the adapter only through updateListView.
        mMailListUserAdapter = new MailListUserAdapter(context, mFriendList);
        mListView.setAdapter(mMailListUserAdapter);
        mMailListUserAdapter.setBlack(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Positions count header views, so one is subtracted when any header exists: with one
            // header, tapping the first user gives arg2 = 1 and index 0.
            if (mListView.getHeaderViewsCount() > 0){//有头部布局时，去掉Item与实际位置的偏差
                startFriendDetailsPage(mFriendList.get(arg2 - 1));
            } else {
                startFriendDetailsPage(mFriendList.get(arg2));
            }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Returning true consumes the long press, so it does nothing and does not go on to
                // fire the item click.
                return true;
            }
        });
        mListView.setOnILoadListener(this);
    }

    @Override
    protected String settitle() {
        // typeAc read here is needed later by startFriendDetailsPage to choose the FROMAC value.
        Bundle IntentName = getIntent().getBundleExtra(UtilsManage.intentName);
        typeAc = IntentName.getString("typeAc");
        // Only the "zuyuan" case stores the group name and ID; the ID gates the onResume request
        // and is forwarded by resultTvRight. Any value other than the two shown gives an empty
        // title.
        if (typeAc.equals("zuyuan")){
            zuBieName = IntentName.getString("ZuBieName");
            zuBieID = IntentName.getString("ZuBieID");
            return zuBieName;
        } else if (typeAc.equals("heimingdan")){
            return "黑名单";
        }
        return "";
    }

    @Override
    public void requestCurrencyView(int type, String cont) {
        switch (type) {
            case 1:
                // Both request kinds use type 1, so group-member responses are parsed as
                // MailBlackListEntity as well.
                MailBlackListEntity mailBlackListEntity = new Gson().fromJson(cont, MailBlackListEntity.class);
                for (MailBlackListEntity.DataBean dataBean : mailBlackListEntity.getData()){
                    resultBeen.add(dataBean);
                }
                updateUI();
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    /**
     * 布局控件
     */
    private void initView() {
        mListView = (MyListViewFoot) findViewById(R.id.listview);
        mDialogTextView = (TextView) findViewById(R.id.group_dialog);
        mSidBar = (SideBar) findViewById(R.id.sidrbar);
        mNoFriends = (TextView) findViewById(R.id.show_no_friend);
        picture = findViewById(R.id.picture);
        mSidBar.setTextView(mDialogTextView);
    }

    @Override
    public int setxmlview() {
        return R.layout.ac_maillist_user_list;
    }

    /**
     * 获取网络数据，刷新界面
     */
    private void updateUI(){
        for (int i = 0; i < resultBeen.size(); i++) {
            MailBlackListEntity.DataBean dataBean = resultBeen.get(i);
            MailBlackListEntity.DataBean.UserBean userBean = dataBean.getUser();

            String displayName;
            String displayNameSpelling;
            // An empty nickname falls back to the mobile number, and the spelling is taken from
            // whichever string is shown, so sort order matches the visible name.
            if (TextUtils.isEmpty(userBean.getNickname())){
                displayName = userBean.getMobile();
                displayNameSpelling = mCharacterParser.getSpelling(displayName);
            } else {
                displayName = userBean.getNickname();
                displayNameSpelling = mCharacterParser.getSpelling(displayName);
            }
            // Numeric id, age and gender become strings by concatenation with "".
            FriendEntity it = new FriendEntity(userBean.getId()+"",displayName , userBean.getAvatar(), displayName, displayName, displayNameSpelling, dataBean.getIn_group(),
                    dataBean.getIs_activitymember(), userBean.getAge()+"", userBean.getGender()+"", userBean.getConstellation());
            friendList.add(it);
        }
        updateFriendsList(friendList);
    }

    /**
     * 刷新联系人列表
     */
    private void updateFriendsList(List<FriendEntity> friendEntities) {
        boolean isRefresh = false;
        if (mFriendList != null && mFriendList.size() > 0) {
            isRefresh = true;
            mFriendList.clear();
        }
        this.mFriendList = friendEntities;
        // Letters are computed only when there are rows; the picture view is shown only when the
        // list is empty.
        if (mFriendList != null && mFriendList.size() > 0) {

            handleFriendDataForSort();//获取个人信息后，返回来修改A/B/C字符是否要大写
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
        }
        // 根据a-z进行排序源数据
        Collections.sort(mFriendList, mPinyinComparator);


        // Both branches do the same thing: show the side bar and give the sorted list to the
        // adapter.
        if (isRefresh) {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListUserAdapter.updateListView(mFriendList);
        } else {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListUserAdapter.updateListView(mFriendList);
        }
    }

    /**
     * 进入好友详情页面
     */
    private void startFriendDetailsPage(FriendEntity friend) {
        Bundle bundle = new Bundle();
        // "FriendCont" marks a group member and "FriendBlack" a blacklisted user; any other typeAc
        // leaves FROMAC out of the bundle.
        if (typeAc.equals("zuyuan")){
            bundle.putString("FROMAC","FriendCont");
        } else if (typeAc.equals("heimingdan")) {
            bundle.putString("FROMAC","FriendBlack");
        }
        bundle.putString("FriendID",friend.getUserId());
        utilsManage.startIntentAc(MailListUserContActivity.class,bundle );
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(zuBieID)){//有分组ID时请求分组下的好友
            // Runs on every resume, so coming back from the add-members screen requests the group
            // again.
            requestFriendList();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void loadData() {
        // Only bumps the page counter, redraws the list and calls loadFinish so the footer leaves
        // its loading state.
        pageNum++;
        mMailListUserAdapter.notifyDataSetChanged();
        mListView.loadFinish();
    }

    /**
     * 预处理，获得联系人的全拼和首字母，并对字母进行判断大小写
     */
    private void handleFriendDataForSort() {
        for (FriendEntity friend : mFriendList) {
            // Uses the display-name spelling when the entity reports one, otherwise the name
            // spelling.
            if (friend.isExitsDisplayName()) {
                String letters1 = replaceFirstCharacterWithUppercase(friend.getDisplayNameSpelling());
                friend.setLetters(letters1);
            } else {
                String letters2 = replaceFirstCharacterWithUppercase(friend.getNameSpelling());
                friend.setLetters(letters2);
            }
        }
    }

    /**
     * 大写字母
     */
    private String replaceFirstCharacterWithUppercase(String str){
        // Only ASCII a–z is shifted by 'a'-'A' (32): "zhang" becomes "Zhang", while "3abc" or a
        // non-Latin first character stays as is.
        if (!TextUtils.isEmpty(str)){
            //首字母
            char firstChar = str.charAt(0);

            //大写首字母
            char uppercaseChar = (char) (firstChar>='a'&&firstChar<='z'?firstChar-('a'-'A'):firstChar);

            //用大写首字母替换
            str = uppercaseChar + str.substring(1);
        } else {
            // A null or empty spelling gets "#" so every row still has an index letter.
            str = "#";
        }

        return str;
    }

    @Override
    public void resultTvRight() {
        Bundle bundle = new Bundle();
        // Hands the group's name and ID to the add-members screen so it knows which group to fill.
        bundle.putString("TypeAc","组员");
        bundle.putString("ZuBieName",zuBieName);
        bundle.putString("ZuBieID",zuBieID);
        utilsManage.startIntentAc(MailListUserListAddActivity.class, bundle);
    }

    /**
     * 获取黑名单列表
     */
    private void requestFriendBalkList() {
        // No parameters; the server picks the current user's blacklist.
        getP().requestGet(1, urlManage.friend_blacklist);
    }

    /**
     * 获取分组下的所有好友
     */
    private void requestFriendList() {
        HashMap<String, String> params = new HashMap<>();
        // zuBieID is only set in settitle for the "zuyuan" case.
        params.put("friend_group_id", zuBieID);
        getP().requestGet(1, urlManage.friend_list, params);
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

}
