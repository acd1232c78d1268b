/*
 * Declares the column names of a business record table as public String constants. Each field
 * annotated with @Column gives a column's name together with its SQL type, size, constraints and
 * sortId, while the matching _desc constants hold a readable label for that column. Code that
 * refers to these constants rather than literal names picks up any change made here. A second
 * group of _desc constants near the end labels fields that have no @Column in this class.
 */
package com.obdenix.android.db.table.base;

import com.obdenix.android.db.annotations.Column;
import com.obdenix.android.db.base.c;

/**
 * Each column field's value equals its own identifier, so the Java name and the stored column name
 * stay the same.
 */
public class BusinessTable extends c {
	/**  定义字段  */
    // 带@Column注解的字段 会创建成表的列， 字段的值就是列名，列的数据类型是annotation里的columnType ，数据长度是columnSize
    // 带不带注解的字段都产生String 常量
    
    /** 主键 */
    @Column(sortId=-21, columnType = "INTEGER",primaryKey = true,notNull = true,desc="表唯一ID、递增")
    public static final String id = "id";
    /**
     * id is the only INTEGER primary key, and with notNull set it identifies each row; id_desc
     * repeats the desc text of its annotation.
     */
    public static final String id_desc = "表唯一ID、递增";

    // 平台
    @Column(sortId=-20 , columnSize = 50, columnType = "VARCHAR"
            ,desc="平台", defaultValue = "00", notNull = true)
    public static final String platform_code = "platform_code";
    /**
     * platform_code is the one VARCHAR column with a default value, so "00" fills it when an
     * insert leaves it out, which keeps its notNull rule satisfied.
     */
    public static final String area_code_desc = "平台";
    
    // 应用接入点
    @Column(sortId=-19 , columnSize = 50, columnType = "VARCHAR"
            ,desc="接入点")
    public static final String api_key = "api_key";
    public static final String api_key_desc = "接入点";
    
    // 平台appId String 平台appId 
    @Column(sortId=-18 , columnSize = 50, columnType = "VARCHAR"
            ,desc="平台appId")
    public static final String appId = "appId";
    /**
     * Like most VARCHAR columns here, appId is capped at a columnSize of 50.
     */
    public static final String appId_desc = "平台appId";
    
    // openId String 用户openId
    @Column(sortId=-17, columnSize = 50, columnType = "VARCHAR",desc="用户openId")
    public static final String openId = "openId";
    
    // 设备ticketId
    @Column(sortId=-16, columnSize = 50, columnType = "VARCHAR",desc="设备ticketIdID", notNull = true)
    public static final String ticketId = "ticketId";
  
  // 用户ID
  @Column(sortId=-15, columnSize = 50, columnType = "VARCHAR"
          ,desc="用户ID")
  public static final String user_id = "user_id";
  /**
   * The sortId values are all distinct and run from -21 for id to -4 for net_type; user_id has
   * -15, between ticketId at -16 and phone at -14.
   */
  public static final String user_id_desc = "用户ID";
  
  // 手机号码
  @Column(sortId=-14, columnSize = 50, columnType = "VARCHAR"
          ,desc="手机号码")
  public static final String phone = "phone";
  
  // 埋点批次上传ID
  @Column(sortId=-12, columnSize = 50, columnType = "VARCHAR"
          ,desc="埋点批次上传ID")
  public static final String buriedpoint_id = "buriedpoint_id";
  /**
   * buriedpoint_id is declared before upload yet has the larger sortId, -12 against -13, so
   * declaration order and sortId order differ here.
   */
  public static final String buriedpoint_id_desc = "埋点批次上传ID";
  
  //上传状态
  // 0、创建保存未上传
  // 1、已上传
  @Column(sortId=-13, columnType = "INTEGER"
          ,desc="上传状态,0未上传1已上传", defaultValue = "0", notNull = true)
public static final String upload = "upload";
/**
 * upload is 0 for a saved row not yet sent and 1 once sent; the default "0" means a newly inserted
 * row counts as not uploaded.
 */
public static final String upload_desc = "上传状态,0未上传1已上传";
  
  // 创建时间
  @Column(sortId=-10 , columnType = "BIGINT", 
          desc="创建时间", notNull= true)
  public static final String createtime = "createtime";
  /**
   * createtime is a notNull BIGINT, so every row must carry it; its sortId is -10, above
   * uploadtime at -11, even though it is declared first.
   */
  public static final String createtime_desc = "创建时间";
  
  // 修改时间（上传时间）
  @Column(sortId=-11 , columnType = "BIGINT", 
          desc="修改时间（上传时间）")
  public static final String uploadtime = "uploadtime";
  /**
   * uploadtime doubles as the modification time and, unlike createtime, does not set notNull.
   */
  public static final String uploadtime_desc = "修改时间（上传时间）";
  
  // 当前会话ID
  @Column(sortId=-9 , columnSize = 50, columnType = "VARCHAR"
          ,desc="会话Id")
  public static final String sessionId = "sessionId";
  public static final String sessionId_desc = "会话Id";
  
  // 当前版本号
  @Column(sortId=-8 , columnSize = 50, columnType = "VARCHAR"
          ,desc="当前版本号")
  public static final String version = "version";
  public static final String version_desc = "当前版本号";

  // 内部版本号
  @Column(sortId=-7 , columnType = "BIGINT"
          ,desc="内部版本号")
  public static final String versionCode = "versionCode";
  /**
   * versionCode is a BIGINT while version is a 50-character VARCHAR, so version is kept as text
   * and versionCode as a number.
   */
  public static final String versionCode_desc = "内部版本号";

  // 手机sim卡串号
  @Column(sortId=-6 , columnSize = 50, columnType = "VARCHAR"
          ,desc="手机sim卡串号")
  public static final String imsi = "imsi";
  public static final String imsi_desc = "手机sim卡串号";

  // 当前客户端IP地址
  @Column(sortId=-5 , columnSize = 50, columnType = "VARCHAR"
          ,desc="当前客户端IP地址")
  public static final String ip = "ip";
  public static final String ip_desc = "当前客户端IP地址";
  
  // 网络接入点类型
  @Column(sortId=-4 , columnSize = 50, columnType = "VARCHAR"
          ,desc="网络接入点类型")
  public static final String net_type = "net_type";
  /**
   * net_type has sortId -4, the highest of all the columns.
   */
  public static final String net_type_desc = "网络接入点类型";
  
  //栏目名称
  public static final String folder_name_desc = "栏目名称";
  
  //栏目代码
  public static final String folder_code_desc = "栏目代码";

  //父级栏目代码
  public static final String parent_folder_code_desc = "父级栏目代码";
  
  //内容名称
  public static final String content_name_desc = "内容名称";
  
  //父内容名称
  public static final String parent_content_name_desc = "父内容名称";
  
  //内容代码
  public static final String content_code_desc = "内容代码";
  
  //父内容代码
  public static final String parent_content_code_desc = "父内容代码";
  
  //分类代码
  public static final String type_code_desc = "分类代码";
  
  //分类名称
  public static final String type_name_desc = "分类名称";

  //流水号
  public static final String detail_no_desc = "流水号";
  
  //设备app用户名称
  public static final String username_desc = "用户名或昵称";

  //设备appopenid
  public static final String openId_desc = "用户openId";

  //手机号码
  public static final String phone_desc = "手机号码";

  //上级activity、当前activity
  public static final String parent_activity_desc = "上级activity";
  public static final String activity_desc = "当前activity";

  //选择项代码
  public static final String choose_code_desc = "选择项代码";

  //选择项名称
  public static final String choose_name_desc = "选择项名称";

  //设备接入ticketid
  public static final String ticketId_desc = "设备ticketIdID";

  //登录登出类型 1：登录 2：登出
  public static final String type_desc = "登录登出类型  1：登录  2：登出";

  //1:订购2:退订
  public static final String order_type_desc = "订单类型  1:订购  2:退订";

  //订购类型ID
  public static final String type_id_desc = "订购类型ID";

  //订购类型名称（包月 包年 、、、、、）
  public static final String order_type_name_desc = "订购类型名称（包月 包年 、、、、、）";

  //订购流水id
  public static final String order_id_desc = "订购流水ID";

  //产品编码
  public static final String product_id_desc = "产品编码";

  //产品名称
  public static final String product_name_desc = "产品名称";

  //流媒体标记ID
  public static final String tag_id_desc = "流媒体标记ID";

  //位数
  public static final String page_ws_desc = "位数";

  //页面类型
  public static final String page_name_desc = "页面类型";

  //页面标识
  public static final String page_index_desc = "页面标识";

  //停留时间
  public static final String time_desc = "停留时间,毫秒";

  //自媒体人
  public static final String self_med_person_desc = "自媒体人";

  //分类一级
  public static final String classify_one_desc = "一级分类";

  //分类二级
  public static final String classify_two_desc = "二级分类";

  //内容url
  public static final String content_url_desc = "内容url";

  //来源 1：app  2:网页
  public static final String srouce_desc = "来源 1：app  2:网页";

  //退订时间
  public static final String unsubscribetime_desc = "退订时间";
  
  //内容类型名称、内容
  public static final String content_type_name_desc = "内容类型名称";
  public static final String content_desc = "内容";

}
