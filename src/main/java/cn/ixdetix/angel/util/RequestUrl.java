/*
 * Holds the server's base address and the relative paths of its endpoints, grouped by feature. A
 * request address is built by concatenating URL with one path. URL and most paths are non-final
 * and can be reassigned at runtime; only AlterPayPassword, SetPayPass and UpdataSoftware are
 * final.
 */
package cn.ixdetix.angel.util;

public class RequestUrl {

    /**
     * Has no trailing slash because every path below begins with "/".
     */
    public  static  String URL="https://api.courier.example/app";
    /**
     * 个人认证
     */
    public final  static  String AlterPayPassword ="/base/alter_pay_password.html";//修改支付密码
    public final  static  String SetPayPass ="/base/set_pay_password.html";//设置支付密码
    /**
     * Already carries a query string, so any further parameters must be joined with "&", not "?".
     */
    public  final static  String UpdataSoftware="/base/update_app.html?system=android";//更新APP信息
    /**
     * 用户注册登陆信息
     */
    public  static  String GetCode="/base/get_message_captcha.html";//获取验证码
    public  static  String  Login="/base/login.html";//用户登陆


    /**
     * 个人快递
     */
    public  static  String  Untreated_express="/personal/query_untreated_express_list.html";//未处理订单
    public  static  String  ReceivedPackage="/personal/query_waybillNo.html";//扫码获取快递单号
    public  static  String  PickUpPackage="/personal/pickup.html";//确认取件

    /**
     * 查询用户的收发超市地址
     */
    public  static  String QueryUserAddr="/personal/query_user_address_list.html";
    public  static  String  QueryAddressByCoordinate="/base/query_address_by_coordinate.html";
    /**
     * Same path as QueryUserAddr, so both constants reach the same endpoint.
     */
    public  static String QueryUserAddress="/personal/query_user_address_list.html";//查询用户地址列表
    public  static  String QueryAllExpress="/personal/query_all_express_list.html";//查询全部快递
    public  static  String QueryReceiveExpress="/personal/query_receive_express_list.html";//查询接收快递
    public  static  String QuerySendExpress="/personal/query_send_express_list.html";//查询发送快递


    /**
     * 快递详情
     */
    public  static  String  QuerySendExpressDetail="/personal/query_send_express_detail.html";//查询发送快递的详情
    public  static  String  QueryReceiveExpressDetail="/personal/query_receive_express_detail.html";//查询接受快递的详情


    /**
     * 第一步：发送快递
     */
    public  static  String  SendExpressStepOne="/personal/send_express_step_one.html";
}
