/*
 * Shows the user's phone-contact friends as a pinyin-sorted list with a side letter index, a
 * header list of friend groups, a filter popup and a keyword user search. Every server call goes
 * through the presenter with a request code, and requestCurrencyView dispatches the reply by that
 * code: 1 rebuilds the friend list, 2 refills the groups, 3 re-fetches groups after a delete, and
 * 4 opens a found user. onResume either posts an empty phone list or reads the device contacts on
 * a worker thread and posts them as JSON. The popup's searcyType is shared state that every
 * friend-list request sends.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.LocalBroadcastUtils;
import com.app.lxx.friendtoo.base.utils.contact.ContactUtils;
import com.app.lxx.friendtoo.base.utils.contact.MyContacts;
import com.app.lxx.friendtoo.ui.activity.MailListUserContActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserListActivity;
import com.app.lxx.friendtoo.ui.adapter.MailListUserAdapter;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.FriendEntity;
import com.app.lxx.friendtoo.ui.entity.MailListUserEntity;
import com.app.lxx.friendtoo.ui.entity.MaillistGroupEntity;
import com.app.lxx.friendtoo.ui.entity.UserSearhEntiy;
import com.app.lxx.friendtoo.utils.MyListViewFoot;
import com.app.lxx.friendtoo.utils.pinyin.CharacterParser;
import com.app.lxx.friendtoo.utils.pinyin.PinyinComparator;
import com.app.lxx.friendtoo.utils.pinyin.SideBar;
import com.app.lxx.friendtoo.utils.recyclerview.MyRecyclerView;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailListUserFragment extends BaseFragment<CurrencyPresentToken> implements CurrencyView, MyListViewFoot.ILoadListener, View.OnClickListener {

    // 定义静态变量，跟BroadcastReceiver接收的Action的名字一致
    public static final String INTENT_BROADCAST = "android.intent.action.MailListUserFragment";

    //好友列表为空时，显示
    private TextView mNoFriends;
    private PinyinComparator mPinyinComparator;
    //右侧字母按索引滚动
    private SideBar mSidBar;
    //显示右侧字母
    private TextView mDialogTextView;

    private ImageView userSx;
    private View userLine;
    private TextView userBind;

    /**
     * List the click handlers index into. updateFriendsList replaces it by reference on each
     * successful code-1 reply, after clearing the previous list object.
     */
    private List<FriendEntity> mFriendList = new ArrayList<>();
    /**
     * Holds the last result of filterData, which is sorted before it is stored here.
     */
    private List<FriendEntity> mFilteredFriendList = new ArrayList<>();
    private MailListUserAdapter mMailListUserAdapter;
    private View mHeadView;
    private MyRecycleAdapter myRecycleAdapterZb;
    private View zbName;
    private MyListViewFoot mListView;
    private CharacterParser mCharacterParser;
    private ContactUtils contactUtils;

    /**
     * Rebuilt as a new list on every successful code-1 reply, then handed to updateFriendsList,
     * which makes it mFriendList.
     */
    private List<FriendEntity> friendList = new ArrayList<>();
    private List<MailListUserEntity.DataBean> resultBeen = new ArrayList<>();
    private int pageNum = 1;
    private TextView userSearch;
    /**
     * Backing list of the header group adapter. Case 2 clears and refills this same object rather
     * than replacing it, because the adapter was built over this reference.
     */
    private ArrayList<MaillistGroupEntity.DataBean> maillistGrouo = new ArrayList<>();
    /**
     * Sent as "searcy_type" with every friend-list request. The popup sets it to "all", "yzfriend"
     * or "callfriend" and then calls onResume to refetch.
     */
    private String searcyType = "all";
    /**
     * title and phone are kept as fields so that callPhone can be run again from
     * onRequestPermissionsResult after CALL_PHONE is granted, still showing the contact chosen
     * before the permission prompt.
     */
    private String title = "";
    private String phone = "";

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initview() {
        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = PinyinComparator.getInstance();
        userSx = findviewById(R.id.user_sx);
        userLine = findviewById(R.id.user_line);
        userBind = findviewById(R.id.user_bind);
        mListView = (MyListViewFoot) findviewById(R.id.listview);
        mNoFriends = findviewById(R.id.show_no_friend);

        mSidBar = findviewById(R.id.sidrbar);
        mDialogTextView = findviewById(R.id.group_dialog);

        userSearch = findviewById(R.id.user_search);

        // The side bar shows the letter under the finger in this TextView while it is touched.
        mSidBar.setTextView(mDialogTextView);

        //新加头布局
        mHeadView = LayoutInflater.from(context).inflate(R.layout.ac_maillist_user_header, null);
        MyRecyclerView view = mHeadView.findViewById(R.id.myRecyclerView);
        zbName = mHeadView.findViewById(R.id.zb_name);

        // The header takes position 0 of the list, so every list position is shifted by
        // getHeaderViewsCount() in the side bar and item click handlers below.
        mListView.addHeaderView(mHeadView);
        // Tapping a group row opens MailListUserListActivity with typeAc "zuyuan" and the group's
        // name and id, the id passed as a string. A long press opens the delete dialog for that
        // group.
        myRecycleAdapterZb = new MyRecycleAdapter<MaillistGroupEntity.DataBean>(context, maillistGrouo, R.layout.item_maillist_user_header, false) {
            @Override
            protected void setPositionClick(final int i) {
                MaillistGroupEntity.DataBean dataBean = maillistGrouo.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("typeAc", "zuyuan");
                bundle.putString("ZuBieName", dataBean.getGroupname());
                bundle.putString("ZuBieID", dataBean.getId() + "");
                utilsManage.startIntentAc(MailListUserListActivity.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, final int position) {
                MaillistGroupEntity.DataBean dataBean = maillistGrouo.get(position);
                holder.setText(R.id.group_name, dataBean.getGroupname());
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // position is the one captured when the row was bound, so the group is
                        // read again from maillistGrouo at press time.
                        MaillistGroupEntity.DataBean dataBean = maillistGrouo.get(position);
                        shwoDelDialog(dataBean);
                        return false;
                    }
                });
            }
        };
        view.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        view.setAdapter(myRecycleAdapterZb);

        //设置右侧触摸监听
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns the index of the first friend under that letter, or -1 if
                // there is none. Example: "B" first appears at adapter index 3 and there is one
                // header, so setSelection(4) is called. When the result is -1, nothing scrolls.
                int position = mMailListUserAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position + mListView.getHeaderViewsCount());
                }
            }
        });

        // The adapter starts on the empty mFriendList. Its content is later replaced through
        // updateListView.
        mMailListUserAdapter = new MailListUserAdapter(context, mFriendList);
        mListView.setAdapter(mMailListUserAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: with one header, a tap at i = 1 maps to mFriendList.get(0).
                if (mListView.getHeaderViewsCount() > 0) {
                    //mListView.setOnItemClickListener头布局消失掉，这样点击时对应mListView的0为头布局的，相应的numbers集合数据就错了
                    //需要-1
                    startFriendDetails(mFriendList.get(i - 1));
                } else {
                    startFriendDetails(mFriendList.get(i));
                }
            }
        });
        // The adapter's own item callback gives a position inside mFriendList with no header
        // offset. It leads to the call flow rather than the details page.
        mMailListUserAdapter.setOnItemClick(new MailListUserAdapter.onItemClick() {
            @Override
            public void onItemClick(int position) {
                FriendEntity friendEntity = mFriendList.get(position);
                startFriendDetailsPage(friendEntity);
            }
        });

        userSx.setOnClickListener(this);
        userBind.setOnClickListener(this);

        mListView.setOnILoadListener(this);

        // First load of the group header. It is repeated whenever the local broadcast below
        // arrives.
        requestGroupZb();

        // Listens for the same action string as INTENT_BROADCAST. Any such broadcast makes the
        // fragment re-request the groups.
        localBroadcastUtils.initLocalBroadcast("android.intent.action.MailListUserFragment");
        localBroadcastUtils.setResultLocalBroadcast(new LocalBroadcastUtils.resultLocalBroadcast() {
            @Override
            public void resultLocalBroadcastData() {
                requestGroupZb();
            }
        });


        // onResume and onRequestPermissionsResult both use contactUtils, so it has to be created
        // here before either of them runs.
        contactUtils = new ContactUtils(getActivity());

        userSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. A blank or whitespace-only query still
                // consumes the action (returns true) but sends nothing. A real query shows the
                // loading dialog, which case 4 or the failure callback closes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = userSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        LoadDialog.show(context);
                        requestUserResult(s);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // When this check returns true, the bind button is shown and the friend list is requested
        // with an empty "phones" value. Otherwise the button is hidden and submitMaillist reads
        // the device contacts and sends them. Both branches use request code 1 with the current
        // searcyType.
        if (contactUtils.checkPermissByPermissionList()) {
            userBind.setVisibility(View.VISIBLE);

            HashMap<String, String> map = new HashMap<>();
            map.put("searcy_type", searcyType);
            map.put("phones", "");
            ((CurrencyPresentToken) getP()).requestPost(1, urlManage.friend_phone_list, map);

        } else {
            userBind.setVisibility(View.GONE);
            submitMaillist();
        }

    }

    /**
     * 集成p层之后 必须有的回调
     */
    @Override
    public void requestCurrencyView(int requsetCode, String s) {
        switch (requsetCode) {
            case 1: {
                // A reply with code other than 1 leaves the current list unchanged, but the
                // loading dialog is still dismissed.
                MailListUserEntity entity = new Gson().fromJson(s, MailListUserEntity.class);
                if (entity.getCode() == 1) {
                    friendList = new ArrayList<>();
                    List<MailListUserEntity.DataBean> data = entity.getData();
                    for (MailListUserEntity.DataBean dataBean : data) {
                        String nickname = dataBean.getNickname();
                        // The pinyin spelling is taken from the nickname. When the nickname is
                        // empty it falls back to the mobile number, so the contact still gets a
                        // sort key.
                        String spelling = null;

                        if (TextUtils.isEmpty(nickname)){
                            String mobile = dataBean.getMobile();//昵称为空，取手机号码
                            spelling = mCharacterParser.getSpelling(mobile);
                        } else {
                            spelling = mCharacterParser.getSpelling(nickname);
                        }
                        FriendEntity friendEntity = new FriendEntity(spelling,dataBean);
                        // Friends with an empty phone number are dropped from the list.
                        if (!TextUtils.isEmpty( friendEntity.getPhoneNumber())) {
                            friendList.add(friendEntity);
                        }
                    }
                    updateFriendsList(friendList);
                    mMailListUserAdapter.notifyDataSetChanged();
                }
                LoadDialog.dismiss(context);
                break;
            }
            case 2: {
                MaillistGroupEntity groupEntity = new Gson().fromJson(s, MaillistGroupEntity.class);
                // The list is cleared before the code is checked, so an unsuccessful reply empties
                // the header and hides its title.
                maillistGrouo.clear();
                if (groupEntity.getCode() == 1) {
                    List<MaillistGroupEntity.DataBean> data = groupEntity.getData();
                    for (MaillistGroupEntity.DataBean dataBean : data) {
                        maillistGrouo.add(dataBean);
                    }
                }
                myRecycleAdapterZb.notifyDataSetChanged();
                // The group title view is shown only when at least one group exists.
                if (maillistGrouo.size() > 0) {
                    zbName.setVisibility(View.VISIBLE);
                } else {
                    zbName.setVisibility(View.GONE);
                }
                break;
            }
            case 3: {
                // The content of the delete reply is not read. Any success simply re-fetches the
                // group list so the header matches the server.
                requestGroupZb();
                break;
            }
            case 4: {
                // The dialog opened in the search action is closed first. A null data field means
                // no registered user matched, and a toast is shown. Otherwise the found id opens
                // MailListUserContActivity.
                LoadDialog.dismiss(context);
                UserSearhEntiy entiy = new Gson().fromJson(s, UserSearhEntiy.class);
                UserSearhEntiy.DataBean data = entiy.getData();
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("FROMAC", "FriendCont");
                    bundle.putString("FriendID", data.getId() + "");
                    utilsManage.startIntentAc(MailListUserContActivity.class, bundle);
                } else {
                    showToast("暂未找到注册友至的用户");
                }
            }
            break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requsetCode) {
        // A failure only closes the loading dialog. The lists keep their previous content.
        LoadDialog.dismiss(context);
    }

    @Override
    protected int setview() {
        return R.layout.fr_maillist_user;
    }

    @Override
    public void loadData() {
        // Called by MyListViewFoot when the footer asks for more. No request is made: it
        // increments pageNum, refreshes the adapter and ends the footer's loading state through
        // loadFinish.
        pageNum++;
        mMailListUserAdapter.notifyDataSetChanged();
        mListView.loadFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_bind:
                openAppDetails();
                break;
            case R.id.user_sx: {
                // The filter popup drops down under the divider line, not under the tapped icon.
                shwoPoupWindow(userLine);
                break;
            }
        }
    }


    /**
     * 更新FriendsList成员变量，支持对不同FriendsList的处理
     *
     * @param match_friendsList 匹配好的好友列表
     */
    private void updateFriendsList(List<FriendEntity> match_friendsList) {
        // Each friend gets an index letter, the list is sorted, and the result is pushed to the
        // adapter. Both final branches do the same thing: show the side bar and call
        // updateListView.
        boolean isUserChangeFilterCondition = false;
        if (mFriendList != null && mFriendList.size() > 0) {
            // The previous list object is emptied in place before the reference is swapped for the
            // new list.
            mFriendList.clear();
            isUserChangeFilterCondition = true;
        }

        mFriendList = match_friendsList;
        if (mFriendList != null && mFriendList.size() > 0) {
            for (FriendEntity friend : mFriendList) {
                // The index letter comes from the display-name spelling when one exists, otherwise
                // from the name spelling, with its first character uppercased.
                if (friend.isExitsDisplayName()) {
                    friend.setLetters(replaceFirstCharacterWithUppercase(friend.getDisplayNameSpelling()));
                } else {
                    friend.setLetters(replaceFirstCharacterWithUppercase(friend.getNameSpelling()));
                }
            }
            mNoFriends.setVisibility(View.GONE);
        } else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
        // The list is sorted in place with the shared PinyinComparator, so the adapter's order and
        // getPositionForSection follow the letters set above.
        Collections.sort(mFriendList, mPinyinComparator);
        if (isUserChangeFilterCondition) {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListUserAdapter.updateListView(mFriendList);
        } else {
            mSidBar.setVisibility(View.VISIBLE);
            mMailListUserAdapter.updateListView(mFriendList);
        }
    }

    private void startFriendDetailsPage(FriendEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putString("FROMAC", "FriendCont");
        String userId = entity.getUserId();
        bundle.putString("FriendID", userId);
        // A registered friend (id other than "0") whose phone_switch is not 0 cannot be called.
        // Unregistered contacts, with id "0", always go on to callPhone.
        if (!userId.equals("0") && entity.getPhone_switch() != 0) {
            showToast("无法拨打该好友电话");
        } else {
            title = entity.getName();
            phone = entity.getPhoneNumber();
            callPhone();
        }
    }

    /**
     * The keyboard is closed first. An id of "0" marks a contact who has not registered, and such
     * contacts only get a toast instead of the details page.
     */
    private void startFriendDetails(FriendEntity entity) {
        utilsManage.closeKeyBoardMethod(context, getActivity().getCurrentFocus());
        Bundle bundle = new Bundle();
        bundle.putString("FROMAC", "FriendCont");
        String userId = entity.getUserId();
        bundle.putString("FriendID", userId);
        if (!userId.equals("0")) {
            utilsManage.startIntentAc(MailListUserContActivity.class, bundle);
        } else {
            showToast("该好友暂未注册友至");
        }
    }

    /**
     * 把字符串的第一个字符变成大写
     *
     * @param str 通讯列表的明显字符串
     * @return 首字符为小写字母时，返回首字符大写后的字符串；字符串为空时返回 "#"
     */
    private String replaceFirstCharacterWithUppercase(String str) {
        // Subtracting 32 turns an ASCII lowercase letter into its uppercase form. Example: "zhang"
        // becomes "Zhang". A first character outside a–z is kept as is, so "138…" is unchanged. A
        // null or empty string returns "#".
        String firstCharacter = "#";
        if (!TextUtils.isEmpty(str)) {
            char firstChar = str.charAt(0);
            if (firstChar >= 'a' && firstChar <= 'z') {
                firstChar -= 32;
            }
            return String.valueOf(firstChar) + str.substring(1);
        }
        return firstCharacter;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 过滤关键字
     */
    private void filterData(String filterStr) {
        // An empty filter reuses mFriendList itself, which is then sorted in place. Otherwise a
        // friend matches when the filter is a substring of the name, display name or phone number,
        // or a prefix of the spelling of any of them. Example: "138" matches the phone number
        // "13800000000". Matching is case-sensitive. An exception stops the loop and keeps the
        // matches collected so far.
        List<FriendEntity> filterDataList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(filterStr)) {
                filterDataList = mFriendList;

            } else {
                filterDataList.clear();
                for (FriendEntity sortModel : mFriendList) {
                    // 名字
                    String name = sortModel.getName();
                    // 备注名
                    String displayName = sortModel.getDisplayName();
                    // 电话号码
                    String phoneNumber = sortModel.getPhoneNumber();
                    if (!TextUtils.isEmpty(displayName)) { // 有备注名
                        // The display name is checked only when it is non-empty, so contacts
                        // without a remark name are matched on name and phone only.
                        if (name.contains(filterStr)
                                || mCharacterParser.getSpelling(name)
                                .startsWith(filterStr)
                                || displayName
                                .contains(filterStr)
                                || mCharacterParser
                                .getSpelling(
                                        displayName)
                                .startsWith(
                                        filterStr)
                                || phoneNumber.contains(filterStr)
                                || mCharacterParser
                                .getSpelling(
                                        phoneNumber)
                                .startsWith(
                                        filterStr)) {
                            filterDataList.add(sortModel);
                        }
                    } else {
                        if (name.contains(filterStr)
                                || mCharacterParser.getSpelling(name)
                                .startsWith(filterStr)
                                || phoneNumber
                                .contains(filterStr)
                                || mCharacterParser
                                .getSpelling(
                                        phoneNumber)
                                .startsWith(
                                        filterStr)) {
                            filterDataList.add(sortModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(filterDataList, mPinyinComparator);
        mFilteredFriendList = filterDataList;
        mMailListUserAdapter.updateListView(filterDataList);
    }

    /**
     * The NewApi suppression covers the four-argument showAsDropDown with a gravity, which needs
     * API 19.
     */
    @SuppressLint("NewApi")
    public void shwoPoupWindow(View view) {
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // 一个自定义的布局，作为显示的内容
        View contentView = View.inflate(getActivity(), R.layout.layout_popup_maillist_user, null);
        // 创建PopupWindow对象
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//要为popWindow设置一个背景才有效
        //设置是否响应外部点击事件(这句代码很重要，影响点击事件）
        mPopupWindow.setOutsideTouchable(true);
        // 设置可以获得焦点
        mPopupWindow.setFocusable(true);
        // 显示PopupWindow
        // rootView是所在界面的根view或者该popupWindow要依附的view
        mPopupWindow.showAsDropDown(view, 0, 0, 5);
        View userQb = contentView.findViewById(R.id.maillist_userqb);
        View userYz = contentView.findViewById(R.id.maillist_useryz);
        View userZd = contentView.findViewById(R.id.maillist_userzd);
        // Tapping anywhere on the popup's own content also closes it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // Each option stores its searcyType and then calls onResume directly. This reruns the
        // permission branch and requests the friend list with the new type.
        userQb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                searcyType = "all";
                onResume();
            }
        });
        userYz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                searcyType = "yzfriend";
                onResume();
            }
        });
        userZd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                searcyType = "callfriend";
                onResume();
            }
        });

    }

    /**
     * The dialog is anchored at the bottom of the screen. Confirming closes it and sends a delete
     * for the group's id. The code-3 reply then reloads the groups, and cancelling only closes the
     * dialog.
     */
    private void shwoDelDialog(MaillistGroupEntity.DataBean dataBean) {
        View view = View.inflate(getActivity(), R.layout.layout_dialog_deletezb, null);
        Dialog dialog = utilsManage.dialog(getActivity(), view, Gravity.BOTTOM, true);
        view.findViewById(R.id.circle_fbhdyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteGroupZb(dataBean.getId() + "");
            }
        });

        view.findViewById(R.id.circle_fbhdqx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Without CALL_PHONE, it asks for the permission with request code 0 and returns. The result
     * handler runs callPhone again once the permission is granted. With the permission, a
     * confirmation dialog shows title and phone before dialing.
     */
    public void callPhone() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {//没有权限则请求权限
            requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 0);
        } else {
            MyDialogMsg dialogMsg = new MyDialogMsg(context);
            dialogMsg.setTitle(title);
            dialogMsg.setMessage(phone);
            dialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // ACTION_CALL dials directly without opening the dialer, which is why
                    // CALL_PHONE is checked above.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));//调用打电话的意图（直接拨打出去）
                    startActivity(intent);
                }
            });
            dialogMsg.show();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to contactUtils first so that its own permission requests are
        // handled. Code 0 here is the CALL_PHONE request made in callPhone.
        contactUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0: {
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    showToast("未授予电话权限，请去权限设置中授予");
                }
                break;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The local broadcast listener is released together with the view that it refreshes.
        localBroadcastUtils.onDestroy();
    }

    /**
     * Shows the loading dialog, which case 1 or the failure callback closes. The callback is
     * registered before addPermissByPermissionList runs, so a result delivered during that call
     * still reaches it. Contacts are sent as a JSON array such as [{"name":…,"mobile":…}] under
     * "phones", with request code 1.
     */
    private void submitMaillist() {
        LoadDialog.show(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                contactUtils.setResultContact(new ContactUtils.resultContact() {
                    @Override
                    public void resultContact(ArrayList<MyContacts> myContacts) {
                        // A non-null but empty contact list posts "[]". A null list shows the bind
                        // button and posts an empty "phones" string.
                        if (myContacts != null) {
                            StringBuilder sb = new StringBuilder();
                            int i = 0;
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray();
                                if (myContacts != null && myContacts.size() > 0) {
                                    for (i = 0; i < myContacts.size(); i++) {
                                        MyContacts contacts = myContacts.get(i);
                                        String name = contacts.getName();
                                        String phone = contacts.getPhone();
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("name", name);
                                        jsonObject.put("mobile", phone);
                                        jsonArray.put(jsonObject);
                                    }
                                }
                                HashMap<String, String> map = new HashMap<>();
                                map.put("searcy_type", searcyType);
                                map.put("phones", jsonArray.toString());
                                ((CurrencyPresentToken) getP()).requestPost(1, urlManage.friend_phone_list, map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // View visibility is changed on the UI thread because this callback
                            // may run on the worker thread started above.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    userBind.setVisibility(View.VISIBLE);
                                }
                            });

                            HashMap<String, String> map = new HashMap<>();
                            map.put("searcy_type", searcyType);
                            map.put("phones", "");
                            ((CurrencyPresentToken) getP()).requestPost(1, urlManage.friend_phone_list, map);
                        }
                    }
                });
                contactUtils.addPermissByPermissionList();
            }
        }).start();
    }

    /**
     * 请求分组列表
     */
    private void requestGroupZb() {
        // The GET with code 2 is answered in requestCurrencyView, which refills maillistGrouo.
        getP().requestGet(2, urlManage.friend_groups);
    }

    /**
     * The group id is sent as "group_id". Reply code 3 triggers a group reload.
     */
    private void deleteGroupZb(String groupid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", groupid);
        ((CurrencyPresentToken) getP()).requestGet(3, urlManage.friend_group_del, map);
    }

    /**
     * The trimmed search text is sent as "keyword". Reply code 4 opens the user or shows a toast.
     */
    private void requestUserResult(String s) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", s);
        ((CurrencyPresentToken) getP()).requestGet(4, urlManage.friend_user_search, map);
    }

    /**
     * Explains that contact access must be granted by hand. The positive button opens this app's
     * page in the system settings through a "package:" URI, and the negative button only closes
     * the dialog.
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("通讯录权限。请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }


}
