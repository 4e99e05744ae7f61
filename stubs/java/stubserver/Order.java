// Stub API server: an order of the in-memory store (made by order/directpay in OrderApi); the communities area reads it for the latest order and income.
package stubserver;

public class Order {
    public int id, qunId, userId;
    /** 1 团购, 2 拼购. */
    public int orderType = 1, totalNum = 1;
    public String orderNo = "", parentGoodsName = "", goodsName = "", reserveTime = "";
    /** Amounts as decimal text: total price, what the user pays, the red packet used. */
    public String totalPrice = "0", payPrice = "0", packetMoney = "0";
    /** "0" 待付款, "10" 进行中, "20" 已取消, "30" 已核销, "40" 已评价, "5" 待退款, "6" 已退款. */
    public String orderStatus = "10";
    /** Epoch seconds; payTime 0 = not paid. */
    public long createtime, payTime;
    /** The product, the spec (child goods) and the group-buy team (0 for 团购); the red packet used (0 none). */
    public int parentGoodsId, goodsId, combinationId, packetId;
    /** "balance", "alipay" or "wxpay" as chosen; unit price; the wallet part of a combined payment. */
    public String payType = "", goodsPrice = "0", balancePrice = "0";
    /** From the product's booking day when bought: is_refund 1 refundable / 2 not; valid_time "1" (all day) or "HH:mm - HH:mm". */
    public int isRefund = 1;
    public String validTime = "1";
    /** The reason of a refund request (order/order_refund); when the community's owner redeemed it (order/veri, epoch s). */
    public String refundReason = "";
    public long veriTime;
    /** The charge-up red packet (蓄力红包) paying gave the buyer; it joins the buyer's packets once shared (packet/update). */
    public User.Packet redPacket;
}
