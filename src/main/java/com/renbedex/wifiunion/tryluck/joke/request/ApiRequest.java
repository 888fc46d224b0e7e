/*
 * Request state lives in protected fields, so subclasses such as SignedApiRequest can edit params
 * directly. HttpExecutor receives the whole object and reads it back through the final getters.
 * Only params can be filled through the public methods here, while files and headers are exposed
 * as their live maps. execute catches every exception from HttpExecutor, so callers never see one
 * and must inspect the returned text to detect failure.
 */
package com.renbedex.wifiunion.tryluck.joke.request;

import com.renbedex.wifiunion.tryluck.joke.request.util.HttpExecutor;

import java.net.Proxy;
import java.util.Map;

/**
 * 封装各种api接口请求,虽然名字是ApiRequest,但它是通用的HTTP请求框架,能用来发起各种HTTP请求.
 * 基本上大部分参数都提供了默认值,直接配置参数名和参数值调用execute方法,返回的是一个字符串,理论上能通过网络接口发起请求并取得返回值
 *
 */
public class ApiRequest
{

    /**
     * 默认HTTP连接超时时间, 3000毫秒
     */
    protected int connectTimeout = 3 * 1000;

    /**
     * 默认HTTP读取超时时间, 15000毫秒
     */
    protected int readTimeout = 15 * 1000;

    /**
     * 默认请求内容字符集, utf-8
     */
    protected String requestCharset = "utf-8";

    /**
     * 默认响应内容字符集, utf-8
     */
    protected String responseCharset = "utf-8";

    /**
     * 如果需要用代理访问, 请配置此项, 默认为null
     */
    protected Proxy proxy = null;

    /**
     * 请求参数
     */
    protected Map<String, String> params = new java.util.HashMap<String, String>();
    
    /**
     * 文件参数
     */
    protected Map<String, java.io.File> files = new java.util.HashMap<String, java.io.File>();
    
    /**
     * 其它请求头
     */
    protected Map<String, String> headers = new java.util.HashMap<String, String>();

    /**
     * 接口地址
     */
    protected String url;

    /**
     * 构造方法
     * 
     * @param url
     *            接口地址, 如: "http://route.showapi.com/255-1"
     */
    public ApiRequest(String url)
    {
        this.url = url;
    }

    /**
     * 添加接口参数, 并返回当前接口请求对象
     * 
     * @param name
     *            接口参数键, 如: showapi_appid
     * @param value
     *            接口参数值
     * @return 当前调用接口请求对象, 主要用于链式写法
     */
    public final ApiRequest addParam(String name, String value)
    {
        // This is a HashMap put, so adding the same name twice keeps only the last value. For
        // example, addParam("page","1").addParam("page","2") leaves page mapped to "2".
        this.params.put(name, value);
        return this;
    }

    /**
     * 获取代理对象
     * 
     * @return 代理对象
     */
    public final Proxy getProxy()
    {
        return this.proxy;
    }

    /**
     * 获取接口参数集合
     * 
     * @return 接口参数集合
     */
    public final Map<String, String> getParams()
    {
        // Returns the internal map itself, not a copy, so changes made by the caller alter this
        // request. The same holds for getFiles and getHeaders.
        return this.params;
    }

    /**
     * 获取接口地址
     * 
     * @return 接口地址
     */
    public final String getUrl()
    {
        return this.url;
    }

    /**
     * 获取请求字符集
     * 
     * @return 请求字符集
     */
    public final String getRequestCharset()
    {
        return this.requestCharset;
    }
    
    public final Map<String, java.io.File> getFiles()
    {
        return this.files;
    }
    
    public final Map<String, String> getHeaders()
    {
        return this.headers;
    }
    
    public final int getConnectTimeout()
    {
        return this.connectTimeout;
    }
    
    public final int getReadTimeout()
    {
        return this.readTimeout;
    }

    /**
     * 执行接口请求
     * 
     * @return 响应内容字符串
     */
    public String execute()
    {
        String result = null;
        try
        {
            result = HttpExecutor.execute(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The error reply carries res_code -1 and the exception's toString(). Unlike
            // SignedApiRequest, it uses keys without the showapi_ prefix.
            result = "{res_code:-1,error:" + e.toString() + "}";
        }
        return result;
    }

}
