package com.norvevik.lawyer.data.api;

import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.base.UploadFile;
import com.norvevik.lawyer.data.entity.m1.Advices;
import com.norvevik.lawyer.data.entity.m1.GetAdvice;
import com.norvevik.lawyer.data.entity.m1.OnLine;
import com.norvevik.lawyer.data.entity.m2.JudType;
import com.norvevik.lawyer.data.entity.m2.LegalInfo;
import com.norvevik.lawyer.data.entity.m2.LegalType;
import com.norvevik.lawyer.data.entity.m3.InfoList;
import com.norvevik.lawyer.data.entity.m3.InfoTitle;
import com.norvevik.lawyer.data.entity.m4.AdviceInfo;
import com.norvevik.lawyer.data.entity.m4.InfoAuthBasic;
import com.norvevik.lawyer.data.entity.m4.LawyerDetail;
import com.norvevik.lawyer.data.entity.m4.LawyerDocument;
import com.norvevik.lawyer.data.entity.m4.LawyerOrder;
import com.norvevik.lawyer.data.entity.m4.LawyerTimes;
import com.norvevik.lawyer.data.entity.m4.PayBankCard;
import com.norvevik.lawyer.data.entity.m4.PayEarning;
import com.norvevik.lawyer.data.entity.m4.PayHistoryList;
import com.norvevik.lawyer.data.entity.m4.PayHistoryTotal;
import com.norvevik.lawyer.data.entity.m4.PayWallect;
import com.norvevik.lawyer.data.entity.other.DownLoad;
import com.norvevik.lawyer.data.entity.other.Login;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface RestApi {

    /**
     * 下载文件,以数据流形式返回
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String downUrl);

    /**
     * 获取版本升级信息
     */
    @GET("user/check-version")
    Observable<HttpResult<DownLoad>> getVersionUpdate(@Query("code") int versonCode, @Query("type") int type);

    //******************************************Lawyer************************************************/

    /**
     * 用户登陆
     * @param user 用户名
     * @param pwd 密码
     */
    @FormUrlEncoded
    @POST("lawyer/login")
    Observable<HttpResult<Login>> postLogin(@Field("user") String user, @Field("pwd") String pwd);

    /**
     * 用户注销
     */
    @POST("lawyer/logout")
    Observable<HttpResult> postLogout();

    /**
     * 发送短信验证码
     * @param user phone number
     * @param type 5-注册，6-忘记密码
     */
    @FormUrlEncoded
    @POST("lawyer/send-sms")
    Observable<HttpResult> postSendSms(@Field("user") String user, @Field("type") int type);

    /**
     * 忘记密码
     * @param type 类型：1-检验验证码 2-修改密码
     * @param user phone number
     * @param code 验证码
     * @param newPwd 新密码
     */
    @FormUrlEncoded
    @POST("lawyer/pass")
    Observable<HttpResult> postForgotPassword(@Field("type") int type, @Field("user") String user, @Field("code") String code,
                                              @Field("newPwd") String newPwd);

    /**
     * 忘记密码发送短信验证码
     * @param user phone number
     * @param type 类型：1-找回密码，2-其他
     */
    @FormUrlEncoded
    @POST("lawyer/send-sms")
    Observable<HttpResult> postForgotPasswordSms(@Field("user") String user, @Field("type") int type);

    /**
     * 忘记密码验证手机号码是否可用
     * @param user phone number
     */
    @FormUrlEncoded
    @POST("lawyer/check")
    Observable<HttpResult> postValidatePhoneNumber(@Field("user") String user);

    /**
     * 忘记密码短信验证码验证是否正确
     * @param user phone number
     * @param code 验证码
     */
    @FormUrlEncoded
    @POST("lawyer/check-sms-code")
    Observable<HttpResult> postCheckSmsCode(@Field("user") String user, @Field("code") String code);

    /**
     * 用户注册
     * @param user 用户名
     * @param pwd 密码
     * @param code 验证码
     */
    @FormUrlEncoded
    @POST("lawyer/register")
    Observable<HttpResult<Login>> postRegister(@Field("user") String user, @Field("pwd") String pwd, @Field("code") String code);

    //******************************************M1************************************************/

    /**
     * @known: 是否在线 1-在线， 2-不在线
     */
    @GET("lawyer/online")
    Observable<HttpResult<OnLine>> getOnline(@Query("isWork") int online);

    /**
     * @state: 1-最新草单，2-历史草单
     */
    @GET("lawyer/advices")
    Observable<HttpResult<ArrayList<Advices>>> getLawyerAdvices(@Query("state") int state);

    /**
     * 获取草单
     * @param:
     * userId 用户ID,lawyerId 律师ID,
     * @return    该用户草单
     */
    @GET("user/get-advice")
    Observable<HttpResult<GetAdvice>> getAdvice(@Query("userId") int userId, @Query("lawyerId") int lawyerId);


    //******************************************M2************************************************/

    /**
     * 获取诉讼/法律服务类型
     * @param: 无
     */
    @GET("lawyer/jud-type")
    Observable<HttpResult<ArrayList<JudType >>> getJudType();

    /**
     * 获取诉讼/法律服务类型名称
     * @param: 无
     */
    @GET("lawyer/legal-type")
    Observable<HttpResult<ArrayList<LegalType >>> getLegalType();

    /**
     * 获取诉讼/法律服务列表
     * @param:
     typeId 服务类型，caseName 服务案件名称
     */
    @GET("lawyer/jud-info")
    Observable<HttpResult<ArrayList<LegalInfo >>> getJudInfo(@Query("typeId") int typeId, @Query("caseName") String caseName);

    /**
     * 获取法律服务列表
     * @param:
     typeId 法律服务类型，legalName 法律服务问题
     */
    @GET("lawyer/legal-info")
    Observable<HttpResult<ArrayList<LegalInfo >>> getLegalInfo(@Query("typeId") int typeId, @Query("legalName") String legalName);

    //******************************************M3************************************************/

    /**
     * moveType: 0-最新，1-向前，2-向后;   infoId: typeId对应的infoId,第一次为0,
     * page_durration: 每次返回的条数（约定传40）,   type: 0-全部，1-点赞（约定传0）
     */
    @GET("lawyer/activity")
    Observable<HttpResult<ArrayList<InfoList>>> getInfoList(@Query("moveType") int moveType,
                                                            @Query("infoId") int infoId,
                                                            @Query("limit") int page_durration,
                                                            @Query("type") int type);

    /**
     * @known: 律师首页资讯标
     */
    @GET("lawyer/info-title")
    Observable<HttpResult<ArrayList<InfoTitle>>> getInfoTitle();

    //******************************************M4************************************************/

    /**
     * @known: 律师实名认证基本信息(有数据)
     */
    @GET("lawyer/info")
    Observable<HttpResult<InfoAuthBasic>> getInfoAuthBasic();

    /**
     * @known: 律师实名认证基本信息(有数据)
     */
    @GET("lawyer/auth")
    Observable<HttpResult<Login>> getLawyerAuthBasic();

    /**
     * @known: 律师草单楼层对话
     */
    @GET("lawyer/advice-info")
    Observable<HttpResult<AdviceInfo>> getAdviceInfo(@Query("id") String id);

    /**
     * @known: 律师服务时间段
     */
    @GET("lawyer/lawyer-times")
    Observable<HttpResult<ArrayList<LawyerTimes>>> getLawyerTimes();

    /**
     * @known: 律师当日发布时段接单列表
     * setDate 日期(yyyy-MM-dd)时间戳
     */
    @FormUrlEncoded
    @POST("lawyer/rel-times")
    Observable<HttpResult> postLawyerRelTimes(@Field("setDate") String setDate, @Field("time") String time);

    /**
     * @known: 律师当日接单列表
     * @state: 0-全部,1-待服务,2-已服务,3-待评价,4-已评价
     */
    @GET("lawyer/lawyer-order")
    Observable<HttpResult<ArrayList<LawyerOrder>>> getLawyerOrder(@Query("state") int state);

    /**
     * @known: 律师图文详情
     */
    @GET("lawyer/detail")
    Observable<HttpResult<LawyerDetail>> getLawyerDetail();

    /**
     * @known: 律师被服务时段列表
     */
    @GET("lawyer/document")
    Observable<HttpResult<ArrayList<LawyerDocument>>> getLawyerDocument();

    /**
     * @known: 律师端服务设置(单个)
     */
    @FormUrlEncoded
    @POST("lawyer/rel-document")
    Observable<HttpResult<LawyerDocument>> postLawyerRelDocument(@Field("documentId") int documentId, @Field("price") String price, @Field("state") int state);

    /**
     * @known: 律师图文详情
     */
    @FormUrlEncoded
    @POST("lawyer/real-detail")
    Observable<HttpResult> postRealDetail(@Field("maxPrice") String maxPrice, @Field("introduce") String introduce);

    /**
     * @known: 上传照片
     */
    @Multipart
    @POST("lawyer/auth-img")
    Observable<HttpResult<UploadFile>> postAuthImg(@Part("pic\"; filename=\"pic.png\"") RequestBody pic, @Part("cardPic\"; filename=\"cardPic.png\"") RequestBody cardPic);

    /**
     * @known: 律师基本信息认证
     */
    @FormUrlEncoded
    @POST("lawyer/auth-basic")
    Observable<HttpResult> postAuthBasic(
            @Field("realName") String realName,
            @Field("sex") int sex,
            @Field("code") String code,
            @Field("workTime") int workTime,
            @Field("caseId") String caseId,
            @Field("company") String company,
            @Field("province") String province,
            @Field("city") String city,
            @Field("district") String district,
            @Field("street") String street);

    /**
     * @known: 修改/设置密码
     */
    @FormUrlEncoded
    @POST("lawyer/pass")
    Observable<HttpResult> postChangePassword(@Field("type") int type, @Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd);

    //******************************************M5************************************************/

    /**
     * @known: 律师收益接口
     * @param type 得到类型：7-周,28-月,94-季,366-年
     * @param moveType 0-最新,1-向前,2-向后
     * @param id 0-最新
     */
    @GET("pay/earning")
    Observable<HttpResult<ArrayList<PayEarning>>> getPayEarning(@Query("type") int type, @Query("moveType") int moveType, @Query("id") int id);

    /**
     * @known: 律师钱包账户
     * @param type  得到类型：7-周,28-月,94-季,366-年
     */
    @GET("pay/wallet")
    Observable<HttpResult<PayWallect>> getPayWallect(@Query("type") int type);

    /**
     * @known: 律师头部账户
     * @param date 时间
     */
    @GET("pay/history-total")
    Observable<HttpResult<PayHistoryTotal>> getPayHistoryTotal(@Query("date") String date);

    /**
     * @known: 律师历史收益
     * @param date 时间
     * @param moveType 0-最新,1-向前,2-向后
     * @param id 0-最新
     */
    @GET("pay/history-list")
    Observable<HttpResult<ArrayList<PayHistoryList>>> getPayHistoryList(@Query("date") String date, @Query("moveType") int moveType, @Query("id") int id);

    /**
     * @known: 律师银行账户
     */
    @GET("pay/bank-card")
    Observable<HttpResult<PayBankCard>> getPayBankCard();

    /**
     * @known: 律师添加银行卡
     * @param cardPic 银行卡照片
     * @param userName 持卡人姓名
     * @param province 开户行省
     * @param city 开户行城市
     * @param area 开户行地区
     * @param bankName 开户行名称
     * @param bankCard 银行卡号
     */
    @Multipart
    @POST("pay/add-card")
    Observable<HttpResult<PayBankCard>> postPayAddCard(@Part("cardPic\"; filename=\"cardPic.png\"") RequestBody cardPic,
                                                       @Query("userName") String userName,
                                                       @Query("province") String province,
                                                       @Query("city") String city,
                                                       @Query("area") String area,
                                                       @Query("bankName") String bankName,
                                                       @Query("bankCard") String bankCard);

    /**
     * @known: 律师删除银行卡
     * @param cardId 银行卡id
     */
    @FormUrlEncoded
    @POST("pay/remove-card")
    Observable<HttpResult> postPayRemoveCard(@Field("cardId") int cardId);

    //******************************************common base************************************************/
    /**
     * 上传图片
     * @param file File.
     */
    @Multipart
    @POST("/file")
    Observable<HttpResult<UploadFile>> uploadFile(@Part("file\"; filename=\"avatar.png\"") RequestBody file);

    /**
     * 上传图片
     * @param file File.
     * @param fieldName String.
     */
    @Multipart
    @POST("/file")
    Observable<HttpResult<UploadFile>> uploadFileAndField(@Part("file\"; filename=\"avatar.png\"") RequestBody file,
            @Part("nickName") RequestBody fieldName);

    /**
     * 上传图片
     * @param fileName String.
     * @param file File.
     * @param backgroundFile File.
     * @param avatarFile File.
     */
    @Multipart
    @POST("/upload")
    Observable<HttpResult<UploadFile>> uploadImages(@Part("fileName") String fileName,
            @Part("file\"; filename=\"image.png\"") RequestBody file,
            @Part("file\"; filename=\"image.png\"") RequestBody backgroundFile,
            @Part("file\"; filename=\"image.png\"") RequestBody avatarFile);

    /**
     * 上传图片
     * @param fileName String.
     * @param file File.
     */
    @Multipart
    @POST("/upload")
    Observable<HttpResult<UploadFile>> uploadImage(@Part("fileName") String fileName,
                                                   @Part("file\"; filename=\"image.png\"") RequestBody file);

    /**
     * 上传图片
     * @param files Files map.
     */
    @Multipart
    @POST("/files")
    Observable<HttpResult<UploadFile>> uploadFiles(@PartMap Map<String, RequestBody> files);
}
