/*
 * Confirms and publishes a group-buy offer for one goods item. initlayoutview reads the offer
 * terms (group size, lowest price, validity window, week_tb) from the intent bundle and shows
 * them. It then issues request 1 for the goods details. requestCurrencyView uses the returned
 * price with those terms to work out the per-person discount and a highlighted explanation.
 * Tapping the top bar's right-hand text calls resultTvRight, which sends the same terms as request
 * 2 and closes the screen on a code 1 reply.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.SpecDetailsEntity;
import com.app.lxx.friendtoo.utils.TextStyleUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;

public class GroupPtscFqpgQeActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView,BaseActivity.TopBarTvRight {
    private TextView fqpgQrTitle;
    private TextView fqpgQrTime;
    private TextView fqpgQrTj;
    private TextView fqpgQrMoney;
    private TextView fqpgQrPtmc;
    private TextView fqpgQrPtgg;
    private TextView fqpgQrSysj;
    private TextView fqpgQrPmsl;
    private TextView fqpgQrPgjg;
    private TextView fqpgQrPgsm;
    /**
     * Offer terms copied from the intent bundle in initlayoutview. They are reused unchanged by
     * requestCurrencyView for the price calculation and by requestSettingPg as request parameters.
     */
    private String people="";
    private String min_price="";
    private String childId;
    private String validtime_start="";
    private String validtime_end="";
    private String week_tb="";

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        setTopBarTvRight(GroupPtscFqpgQeActivity.this,"发布",getResources().getColor(R.color.appTheme));
        initView();
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        childId = bundle.getString("goods_id");
        people = bundle.getString("people");//几人成团
        min_price = bundle.getString("min_price");//最低价格
        week_tb = bundle.getString("week_tb");
        validtime_start = bundle.getString("validtime_start");//拼团开始时间
        validtime_end = bundle.getString("validtime_end");//拼团结束时间
        fqpgQrTj.setText(people+"人拼满");//顶部拼团信息
        fqpgQrPmsl.setText(people+"人拼满");//顶部拼团信息
        // When start and end are equal, only the start is shown. Otherwise the start is followed
        // by the second space-separated piece of the end value, so an end holding a date and a
        // time shows just its time part.
        if (validtime_start.equals(validtime_end)){
            fqpgQrTime.setText(validtime_start);//顶部拼团信息
            fqpgQrSysj.setText(validtime_start);//拼团有效期
        }else{
            fqpgQrTime.setText(validtime_start+" - "+validtime_end.split(" ")[1]);//顶部拼团信息
            fqpgQrSysj.setText(validtime_start+" - "+validtime_end.split(" ")[1]);//拼团有效期
        }
        fqpgQrPgjg.setText("最低价格"+min_price+"元");
        requestUserGroup();
    }

    private void initView() {
        fqpgQrTitle = findViewById(R.id.fqpg_qr_title);
        fqpgQrTime = findViewById(R.id.fqpg_qr_time);
        fqpgQrTj = findViewById(R.id.fqpg_qr_tj);
        fqpgQrMoney = findViewById(R.id.fqpg_qr_money);
        fqpgQrPtmc = findViewById(R.id.fqpg_qr_ptmc);
        fqpgQrPtgg = findViewById(R.id.fqpg_qr_ptgg);
        fqpgQrSysj = findViewById(R.id.fqpg_qr_sysj);
        fqpgQrPmsl = findViewById(R.id.fqpg_qr_pmsl);
        fqpgQrPgjg = findViewById(R.id.fqpg_qr_pgjg);
        fqpgQrPgsm = findViewById(R.id.fqpg_qr_pgsm);
    }

    private void requestUserGroup() {
        // Request 1 fetches goods details for childId, with the user id and the coordinates held
        // statically by HomeActivity. The identification 1 branch of requestCurrencyView handles
        // the reply.
        HashMap<String, String> map = new HashMap();
        map.put("user_id", shareference.getUserId());
        map.put("goods_id", childId);//商品id
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        getP().requestGet(1, urlManage.goods_spec, map);
    }

    private void requestSettingPg(){
        HashMap<String, String> map = new HashMap();
        map.put("goods_id", childId);//商品id
        map.put("people", people);//几人拼满
        map.put("min_price", min_price);//最低拼团价格
        map.put("week_tb", week_tb);
        map.put("validtime_start",validtime_start);//有效期开始
        map.put("validtime_end", validtime_end);//有效期结束
        // Request 2 publishes the offer; its reply goes to the identification 2 branch below.
        getP().requestGet(2, urlManage.goods_setpg, map);
    }

    @Override
    public void requestCurrencyView(int identification, String o) {
        if (1 == identification) {
            SpecDetailsEntity specDetailsEntity = new Gson().fromJson(o, SpecDetailsEntity.class);
            SpecDetailsEntity.DataBean data = specDetailsEntity.getData();

            fqpgQrTitle.setText(data.getGoods_name());
            fqpgQrPtmc.setText(data.getGoods_name());
            fqpgQrPtgg.setText(data.getGoods_name());

            String price = data.getPrice();
            // Amounts are BigDecimal built from strings, so price, min_price and people must parse
            // as decimal numbers. people must also be non-zero, or the constructor or the divide
            // throws.
            BigDecimal priceBig = new BigDecimal(price);
            BigDecimal min_priceBig = new BigDecimal(min_price);
            BigDecimal peopleBig = new BigDecimal(people);


            // The per-person step is (price - min_price) / people, cut to two decimals and then to
            // its integer part by dropping everything from the dot. Example: price 100, min_price
            // 70 and people 4 give 30 / 4 = 7.50, so pgjg is 7.
            String pgjg = priceBig.subtract(min_priceBig)
                    .divide(peopleBig,2,BigDecimal.ROUND_DOWN).toPlainString();
            if (pgjg.contains(".")) {
                pgjg = pgjg.substring(0, pgjg.indexOf("."));
            }

            // The first buyer's price is price minus one step. In the example above that is 100 -
            // 7 = 93, so the money view reads 93 - 70.
            String s = priceBig.subtract(new BigDecimal(pgjg)).toPlainString();
            fqpgQrMoney.setText(s+" - "+min_price);

            String pgsm = "每多一人拼购，价格优惠"+pgjg+"元（已支付用户多支付部分将返还），" +
                    "首拼用户购买价格为"+s+"元，"+people+"人拼满，拼满每位用户支付价格为"+min_price+"元，" +
                    "未拼满到期的拼购，商户也需要为已支付用户提供产品与服务。";
            // The explanation embeds pgjg, s, people and min_price. setNumColor receives it with a
            // fixed colour, and the returned CharSequence, not the plain string, is what the view
            // shows.
            TextStyleUtils textStyleUtils = new TextStyleUtils();
            CharSequence spanned = textStyleUtils.setNumColor(pgsm, Color.parseColor("#F09632"));

            fqpgQrPgsm.setText(spanned);

        }else if (2 == identification) {
            ResultInfoEntity resultInfoEntity = new Gson().fromJson(o,ResultInfoEntity.class);
            showToast(resultInfoEntity.getMsg());
            // Only code 1 closes the screen; any other code leaves it open after the message
            // toast.
            if (resultInfoEntity.getCode() == 1){
                finish();
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed(int identification) {

    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_ptsc_fqpg_qr;
    }

    @Override
    protected String settitle() {
        return "发布确认";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    /**
     * Right-hand top bar callback registered in initlayoutview; each tap sends a fresh request 2.
     */
    @Override
    public void resultTvRight() {
        requestSettingPg();
    }
}
