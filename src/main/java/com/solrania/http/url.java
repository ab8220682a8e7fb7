/*
 * Holds the HTTP endpoint addresses the app calls, each built at class load by appending a path to
 * one of two host bases, so callers read a ready full URL from a static field. Nearly every
 * endpoint hangs off BaseUrl; image upload alone uses BaseUr2. Because every field is a static
 * final String set from a constant expression, the compiler inlines the values into calling
 * classes, so changing a base means recompiling those callers too.
 */
package com.solrania.http;

public class url {
    /**
     * It takes no part in building the addresses below.
     */
    public final static String APPNAME="beekeeperapp";
    /**
     * Changing this one value moves every endpoint below except uploadproductimage; it has no
     * trailing slash because each path begins with one.
     */
    public final static String BaseUrl="http://api.example-shop.example";
    public final static String BaseUr2 = "http://image.example-shop.example";
    /**
     * For example, this resolves to BaseUrl followed by /user/login, giving one string with a
     * single slash between host and path.
     */
    public final static String login = BaseUrl+"/user/login";
    public final static String getunits = BaseUrl+"/unitname/getunits";
    public static final String updatepassword = BaseUrl+"/user/updatepassword";
    public static final String updateuser = BaseUrl+"/user/updateuser";
    public static final String getuser = BaseUrl+"/user/getuser";
    public static final String getpageuser = BaseUrl+"/user/getpageuser";
    /**
     * The field name is plural while the path is /user/adduser.
     */
    public static final String addusers = BaseUrl+"/user/adduser";
    public static final String uploaduserimage= BaseUrl+"/user/uploaduserimage";
    public static final String getusers= BaseUrl+"/user/getusers";
    //获取单位
    public static final String getpageunits = BaseUrl+"/unitname/getpageunits";
    public static final String updateunitname = BaseUrl+"/unitname/updateunitname";
    public static final String addunit = BaseUrl+"/unitname/addunit";
    //门店相关
    public static final String updatestore = BaseUrl+"/store/updatestore";
    public static final String addstore = BaseUrl+"/store/addstore";
    public static final String getpagestore = BaseUrl+"/store/getpagestore";
    public static final String getstores = BaseUrl+"/store/getstores";
    public static final String getstore = BaseUrl+"/store/getstore";
    public static final String uploadstoreimage = BaseUrl+"/store/uploadstoreimage";
    public static final String getproductbybarcode = BaseUrl+"/product/getproductbybarcode";
    public static final String getpageproduct = BaseUrl+"/product/getpageproduct";
    public static final String getproductfunctiontypes = BaseUrl+"/product/getproductfunctiontypes";
    public static final String getproductmaitaintypes = BaseUrl+"/product/getproductmaitaintypes";
    /**
     * The constant named gets points at the gets path of the preparation resource.
     */
    public static final String gets = BaseUrl+"/preparation/gets";
    public static final String preorder = BaseUrl+"/order/preorder";
    public static final String productorder = BaseUrl+"/order/productorder";
    /**
     * The short name pay maps to /order/paycodeorder.
     */
    public static final String pay = BaseUrl+"/order/paycodeorder";
    /**
     * Two face-pay addresses share a last segment but differ by resource, this one under /wx and
     * the next one under /order, so picking the wrong field calls a different endpoint.
     */
    public static final String wxfacepay = BaseUrl+"/wx/wxfacepay";
    public static final String wxfacepays = BaseUrl+"/order/wxfacepay";
    public static final String getwxpayfaceauthinfos = BaseUrl+"/wx/getwxpayfaceauthinfos";
    //产品与分类相关
    public static final String getproductcategory = BaseUrl+"/productcategory/getproductcategory";
    public static final String getsonproductcategory = BaseUrl+"/productcategory/getsonproductcategory";
    public static final String addproductcategory = BaseUrl+"/productcategory/addproductcategory";
    public static final String updateproductcategory = BaseUrl+"/productcategory/updateproductcategory";
    public static final String addproduct = BaseUrl+"/product/addproduct";
    //产品--商品相关
    public static final String getproduct= BaseUrl+"/product/getproduct";
    public static final String getroles = BaseUrl+"/role/getroles";
    /**
     * Despite the field name, this targets the /sys/getnewversion path.
     */
    public static final String swagger = BaseUrl+"/sys/getnewversion";
    //上传
    public static final String uploadproductimage = BaseUr2+"/image/uploadproductimage";
    /**
     * Singular counterpart of getwxpayfaceauthinfos above; both sit under /wx.
     */
    public static final String authinfo = BaseUrl+"/wx/getwxpayfaceauthinfo";
    public static final String addcodetomerchant = BaseUrl+"/codetomerchant/bindcodetomerchant";
    public static final String getpagecode = BaseUrl+"/codetomerchant/getpagecode";
    /**
     * Resolves to the getcodefile path, not a path named after the field.
     */
    public static final String getpagecodemsg = BaseUrl+"/codetomerchant/getcodefile";
    public static final String getimageurl = BaseUrl+"/codetomerchant/getimageurl";
    public static final String getpageorder = BaseUrl+"/order/getpageorder";
    public static final String sureoff = BaseUrl+"/user/sureoff";
    public static final String addfeedback = BaseUrl+"/feedback/addfeedback";
    public static final String productorderpay = BaseUrl+"/order/productorderpay";
    public static final String productorderwxfacepay = BaseUrl+"/order/orderwxfacepay";
    public static final String productordercodepay = BaseUrl+"/order/ordercodepay";
    public static final String getsigninfo = BaseUrl+"/merchant/getsigninfo";
    public static final String updaterefundpermission = BaseUrl+"/user/updaterefundpermission";
    public static final String refundorder = BaseUrl+"/order/refundorder";
    public static final String getrefundorder = BaseUrl+"/order/getrefundorder";
    public static final String getoffcount = BaseUrl+"/order/getoffcount";
    public static final String getorderinfo = BaseUrl+"/order/getorderinfo";
    public static final String getpagerefundorder = BaseUrl+"/order/getpagerefundorder";
    public static final String getanalysis = BaseUrl+"/order/getanalysis";
    public static final String getanalysisdetail = BaseUrl+"/order/getanalysisdetail";
    public static final String gettotalanalysis = BaseUrl+"/order/gettotalanalysis";
    public static final String gettotalcount = BaseUrl+"/order/gettotalcount";
    /**
     * The edit field points at editproductnew rather than a path matching its own name.
     */
    public static final String editproduct = BaseUrl+"/product/editproductnew";
}
