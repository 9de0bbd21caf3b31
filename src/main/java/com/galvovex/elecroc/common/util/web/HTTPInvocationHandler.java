/*
 * Turns calls on an interface proxy into HTTP requests and turns the text reply back into the
 * declared return value. invoke reads annotations on the called method to build a URL: PageName
 * from the method or its declaring type gives the page, ActionName adds an "act" parameter, and
 * each argument becomes a named query parameter or the request body. webInvoke sends the request,
 * takes a result code from the first reply line and the rest as the body, and parseReturnValue
 * converts that body by the return type. Failures along the way are routed to
 * parseErrorReturnValue, which produces a fallback value. The handler keeps no per-call state, so
 * one shared instance can serve all calls.
 */
package com.galvovex.elecroc.common.util.web;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;

/**
 * HTTP远程调用方法转发器.<br>
 * 注意，远程调用方法除非参数全为基本类型、String类型、Date类型、INIFileAccessor类型、Map、List、
 * String[]、Document以及有从String转换的构造函数外，其余类型的参数、返回值都需要另行实现相应的转换。
 * 
 */
public class HTTPInvocationHandler implements InvocationHandler {

    /**
     * Shared settings object whose getURL turns the built page-and-query string into the URL that
     * is opened.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * Created lazily by getInstance on its first call.
     */
    private static HTTPInvocationHandler instance = null;

    /**
     * 获取HTTPInvocationHandler实例
     * 
     * @return HTTPInvocationHandler实例
     */
    public static HTTPInvocationHandler getInstance() {
        if (instance == null) {
            instance = new HTTPInvocationHandler();
        }
        return instance;
    }

    private HTTPInvocationHandler() {
    }

    /**
     * 方法调用处理
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // A PageName on the method takes precedence over one on the declaring interface.
        PageName pageName = method.getAnnotation(PageName.class);

        if (pageName == null) {
            pageName = method.getDeclaringClass().getAnnotation(PageName.class);
        }

        ActionName actionName = method.getAnnotation(ActionName.class);

        Class<?> returnType = method.getReturnType();
        ErrorReturnValue errRetAnnotation = method.getAnnotation(ErrorReturnValue.class);

        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Class[] parameterTypes = method.getParameterTypes();

        Object postData = null;
        PostData postAnnotation = null;

        // The page name starts the URL, and a '?' follows only when there is an action or at least
        // one argument.
        StringBuilder urlStr = new StringBuilder(pageName.value());

        if (actionName != null || (args != null && args.length > 0)) {
            urlStr.append('?');
        }

        if (actionName != null) {
            urlStr.append("act=").append(actionName.value());
        }

        // Every parameter is read through its first annotation, so each one must carry ParamName
        // or PostData first. A PostData argument becomes the request body and adds nothing to the
        // URL, and if several parameters carry it the last one wins. Every other argument appends
        // "&name=value": with action "list" and an int parameter "id" of 5 the URL is
        // "page?act=list&id=5", and with no action it is "page?&id=5".
        for (int i = 0; args != null && i < args.length; i++) {
            Annotation paramAnnotation = parameterAnnotations[i][0];

            if (paramAnnotation instanceof PostData) {
                postData = args[i];
                postAnnotation = (PostData) paramAnnotation;
            } else {
                urlStr.append('&');

                ParamName paramName = (ParamName) paramAnnotation;

                urlStr.append(paramName.value()).append('=');
                urlStr.append(encodeParam(args[i], parameterTypes[i]));
            }
        }

        URL url = param.getURL(urlStr.toString());

        // Catching Throwable sends network errors, a bad result-code line and conversion failures
        // alike to parseErrorReturnValue.
        try {
            return webInvoke(url, returnType, errRetAnnotation, postData, postAnnotation);
        } catch (Throwable e) {
            return parseErrorReturnValue(returnType, errRetAnnotation);
        }
    }

    /**
     * 远程调用
     * 
     * @param url
     *            资源地址
     * @param returnType
     *            返回值类型
     * @param errRetAnnotation
     *            发生错误后的错误返回值。
     * @param postData
     *            Post数据
     * @param postAnnotation
     *            Post数据注解
     * @return 返回值
     * @throws Throwable
     *             远程调用异常
     */
    private Object webInvoke(URL url, Class<?> returnType, ErrorReturnValue errRetAnnotation,
            Object postData, PostData postAnnotation) throws Throwable {
        // The result code stays 0 unless the first reply line is parsed; any read failure throws
        // before the code is used.
        int result = 0;

        StringBuilder retBuf = new StringBuilder();

        BufferedReader in = null;
        OutputStream out = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // A non-null body switches the request to POST with the content type taken from the
            // PostData annotation; a null body, or no PostData parameter, leaves the default GET.
            if (postData != null) {
                conn.setRequestMethod("POST");

                conn.setRequestProperty("content-type", postAnnotation.value());
                conn.setDoOutput(true);

                out = conn.getOutputStream();
                writePostData(out, postData);
                out.flush();
            }

            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            // 首行为调用结果代码，其余内容为返回值
            result = Integer.parseInt(in.readLine());

            char[] buffer = new char[2048];
            int len = 0;

            while ((len = in.read(buffer)) != -1) {
                retBuf.append(buffer, 0, len);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        } finally {
            IOStreamUtil.close(in);
            IOStreamUtil.close(out);
        }

        // Conversion works only on the buffered text, after both streams are closed.
        return parseReturnValue(result, retBuf.toString(), returnType, errRetAnnotation);
    }

    /**
     * 写入Post数据
     * 
     * @param out
     *            输出流。
     * @param postData
     *            Post数据
     * @throws IOException
     * @throws TransformerException
     */
    private void writePostData(OutputStream out, Object postData) throws IOException,
            TransformerException {
        // Writes the body by its runtime type and recurses so nested forms reduce to bytes: byte
        // arrays go out unchanged, strings as UTF-8, an INIFileAccessor through whatever
        // dumpObject returns, a DOM Document as UTF-8 XML, and anything else through toString.
        if (postData instanceof byte[]) {
            out.write((byte[]) postData);
        } else if (postData instanceof String) {
            String str = (String) postData;

            out.write(str.getBytes("UTF-8"));
        } else if (postData instanceof INIFileAccessor) {
            INIFileAccessor ini = (INIFileAccessor) postData;

            writePostData(out, ini.dumpObject());
        } else if (postData instanceof Document) {
            Document doc = (Document) postData;

            XMLUtil.saveXMLDocument(doc, out, "UTF-8", false);
        } else if (postData instanceof Collection<?>) {
            // Each element is written by the same rules and followed by a newline, so a list ["a",
            // "b"] is sent as "a\nb\n"; an empty collection writes nothing.
            for (Object obj : (Collection<?>) postData) {
                writePostData(out, obj);
                writePostData(out, "\n");
            }
        } else {
            writePostData(out, postData.toString());
        }
    }

    /**
     * URL参数编码
     * 
     * @param arg
     *            参数值
     * @param argType
     *            参数类型
     * @return 编码之后的URL
     */
    private String encodeParam(Object arg, Class<?> argType) {
        // A null argument becomes an empty value, giving "name=" in the URL.
        if (arg == null) {
            return "";
        }

        if (argType == String.class) {
            return Coder.encodeUTF8((String) arg);
        } else if (argType == boolean.class) {
            return (((Boolean) arg).booleanValue() ? "true" : "false");
        } else if (argType == Boolean.class) {
            return (((Boolean) arg).booleanValue() ? "1" : "0");
        } else if (argType.isPrimitive() || Number.class.isAssignableFrom(argType)) {
            return arg.toString();
        } else if (argType == Date.class) {
            return Coder.encodeUTF8(DateUtil.formatDate((Date) arg, "yyyy-MM-dd HH:mm:ss"));
        } else if (argType.isArray()) {
            StringBuilder sb = new StringBuilder();

            Class<?> componentType = argType.getComponentType();
            int len = Array.getLength(arg);

            for (int i = 0; i < len; i++) {
                Object value = Array.get(arg, i);

                sb.append(encodeParam(value, componentType));

                if (i < len - 1) {
                    sb.append(' ');
                }
            }

            return Coder.encodeUTF8(sb.toString());
        } else {
            return Coder.encodeUTF8(arg.toString());
        }
    }

    /**
     * 根据远程调用结果，解析返回值<br>
     * <br>
     * 本方法可解析以下基础类型返回值: void boolean byte short int long float double String INIFileAccessor
     * Date List Map String[] Document<br>
     * 除了以上几种返回值外，必须要有String类型的构造函数。
     * 
     * @param resultCode
     *            调用结果代码
     * @param resultStr
     *            调用结果字符串
     * @param returnType
     *            远程调用方法返回类型
     * @param errRetAnnotation
     *            发生错误后的错误返回值。
     * @return 远程调用方法返回值
     * @throws Throwable
     *             远程调用异常
     */
    private Object parseReturnValue(int resultCode, String resultStr, Class<?> returnType,
            ErrorReturnValue errRetAnnotation) throws Throwable {
        // A void method yields null whatever the result code, so the reply is ignored.
        if (returnType == void.class) {
            return null;
        }

        // A non-zero result code discards the body and returns the same fallback used for
        // transport failures.
        if (resultCode != 0) {
            return parseErrorReturnValue(returnType, errRetAnnotation);
        }

        // Numeric and primitive results use only the first non-empty line, parsed by the wrapper
        // type's String constructor, so a body of "42\n" gives Integer 42 for an int method; a
        // body with nothing but line breaks is passed unchanged.
        if (returnType.isPrimitive() || Number.class.isAssignableFrom(returnType)) {
            StringTokenizer st = new StringTokenizer(resultStr, "\r\n");
            String ret = (st.hasMoreTokens() ? st.nextToken() : resultStr);

            if (returnType == boolean.class || returnType == Boolean.class) {
                // "false" in any case, or "0", gives false, and every other text gives true.
                return (("false".equalsIgnoreCase(ret) || "0".equals(ret)) ? Boolean.FALSE
                        : Boolean.TRUE);
            } else {
                return wrapperType(returnType).getConstructor(String.class).newInstance(ret);
            }
        } else if (returnType == String.class) {
            return resultStr;
        } else if (returnType == INIFileAccessor.class) {
            INIFileAccessor ini = new INIFileAccessor();

            // A load error is swallowed, and the accessor is returned with whatever it holds at
            // that point.
            try {
                ini.load(new StringReader(resultStr));
            } catch (IOException e) {
            }

            return ini;
        } else if (returnType == Date.class) {
            // Dates are expected in "yyyy-MM-dd HH:mm:ss", the same pattern encodeParam sends.
            return DateUtil.parseDate(resultStr, "yyyy-MM-dd HH:mm:ss");
        } else if (returnType == Map.class) {
            // Each line is split at its first '=', so "a=b=c" maps "a" to "b=c". Lines without '='
            // are skipped, and a repeated key keeps its last value.
            Map<String, String> map = new HashMap<String, String>();

            StringTokenizer st = new StringTokenizer(resultStr, "\r\n");

            while (st.hasMoreTokens()) {
                String line = st.nextToken();
                int t = line.indexOf('=');

                if (t != -1) {
                    map.put(line.substring(0, t), line.substring(t + 1));
                }
            }

            return map;
        } else if (returnType == List.class) {
            // Blank lines drop out because StringTokenizer treats a run of CR and LF characters as
            // one separator.
            List<String> valueList = new ArrayList<String>();

            StringTokenizer st = new StringTokenizer(resultStr, "\r\n");

            while (st.hasMoreTokens()) {
                valueList.add(st.nextToken());
            }

            return valueList;
        } else if (returnType == String[].class) {
            List<String> valueList = new ArrayList<String>();

            StringTokenizer st = new StringTokenizer(resultStr, "\r\n");

            while (st.hasMoreTokens()) {
                valueList.add(st.nextToken());
            }

            return valueList.toArray(new String[valueList.size()]);
        } else if (returnType == Document.class) {
            return XMLUtil.loadXMLDocument(new StringReader(resultStr));
        } else {
            // Any other return type needs a public constructor that takes the whole body as a
            // String.
            return returnType.getConstructor(String.class).newInstance(resultStr);
        }
    }

    /**
     * 生成错误返回值
     * 
     * @param returnType
     *            远程调用方法返回类型
     * @param errRetAnnotation
     *            发生错误后的错误返回值。
     * @return 错误返回值
     * @throws InstantiationException
     *             构造对象实例异常
     * @throws IllegalAccessException
     *             无法访问异常
     * @throws InvocationTargetException
     *             目标动作调用异常
     * @throws NoSuchMethodException
     *             调用方法异常
     */
    private Object parseErrorReturnValue(Class<?> returnType,
            ErrorReturnValue errRetAnnotation) throws InstantiationException,
            IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // With an ErrorReturnValue annotation, its text becomes the fallback. For List and Map the
        // text is parsed as if it were a successful reply, so "a=1" gives a one-entry map; any
        // other type goes through the wrapper's String constructor, so "0" on an int method
        // returns Integer 0.
        if (errRetAnnotation != null) {
            if (returnType == List.class || returnType == Map.class) {
                try {
                    return parseReturnValue(0, errRetAnnotation.value(), returnType, null);
                } catch (Throwable t) {
                    // The wrapping keeps to this method's declared checked exceptions, since
                    // parseReturnValue may throw any Throwable.
                    throw new InvocationTargetException(t);
                }
            }
            return wrapperType(returnType).getConstructor(String.class).newInstance(
                    errRetAnnotation.value());
        } else if (returnType == boolean.class) {
            return false;
        } else if (returnType == byte.class) {
            return (byte) -1;
        } else if (returnType == short.class) {
            return (short) -1;
        } else if (returnType == int.class) {
            return -1;
        } else if (returnType == long.class) {
            return (long) -1;
        } else if (returnType == float.class) {
            return (float) -1;
        } else if (returnType == double.class) {
            return (double) -1;
        } else {
            return null;
        }
    }

    /**
     * 获取基本类型对应的包装类型，非基本类型原样返回
     * 
     * @param type
     *            类型
     * @return 包装类型
     */
    private static Class<?> wrapperType(Class<?> type) {
        // Object types and void are returned unchanged.
        if (!type.isPrimitive() || type == void.class) {
            return type;
        }
        // Reading a one-element primitive array through Array.get yields a boxed default whose
        // class is the wrapper: for int.class an int[1] gives Integer 0, so Integer.class is
        // returned.
        return Array.get(Array.newInstance(type, 1), 0).getClass();
    }
}
