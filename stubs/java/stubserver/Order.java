// Stub API server: an order of the in-memory store, as far as the communities area reads it (latest order, income); the orders area fills the list and adds the rest.
package stubserver;

public class Order {
    public int id, qunId, userId;
    /** 1 团购, 2 拼购. */
    public int orderType = 1, totalNum = 1;
    public String orderNo = "", parentGoodsName = "", goodsName = "", reserveTime = "";
    /** Amounts as decimal text: total price, what the user paid, the red packet used. */
    public String totalPrice = "0", payPrice = "0", packetMoney = "0";
    /** "10" 进行中, "20" 已取消, "30" 已核销, "40" 已评价, "5" 待退款, "6" 已退款. */
    public String orderStatus = "10";
    /** Epoch seconds; payTime 0 = not paid. */
    public long createtime, payTime;
}
