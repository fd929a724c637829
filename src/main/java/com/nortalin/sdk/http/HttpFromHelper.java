/*
 * Sends a multipart/form-data POST and returns the response body stream when the status is 200.
 * getHttpRequest opens the connection through getHttpUrlConnection. That method writes one part
 * per map entry: existing File values become file parts and every other value becomes a
 * URL-encoded text field. It then writes a closing boundary. sendData2Server streams each part in
 * chunks. The connection is held in a volatile field so that disConnectHttp, possibly called from
 * another thread, can disconnect it and set the cancel flag that stops further writes.
 */
package com.nortalin.sdk.http;

import com.nortalin.sdk.util.FileUtil;
import com.nortalin.sdk.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * 描述：Http请求返回类
 * 
 */
public class HttpFromHelper
{
    private static String LOG_TAG = HttpFromHelper.class.getName();
    
    /**
     * Connect timeout of 5 seconds; the read timeout below is 120000 ms, two minutes.
     */
    private static final int TIMEOUT = 5000;
    
    private static final int READ_TIMEOUT = 120000;
    
    /**
     * Generated once per process and shared by every request made through this class.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    
    private volatile HttpURLConnection  httpUrlConn;
    
    /**
     * Set only by disConnectHttp and never cleared, so this instance sends no more body data after
     * a cancel.
     */
    private volatile boolean iscancle;
    
    private final int NET_BUFFER_SIZE = 2048;
    
    /**
     * 描述：获取Post请求的回调
     * 
     * @param path
     *            请求地址
     * @param params
     *            请求参数
     * @return 请求响应
     * @throws UnsupportedEncodingException
     * @throws MalformedURLException
     * @throws SocketTimeoutException
     * @throws IOException
     * @throws Exception
     */
    public InputStream getHttpRequest(String path, Map<String, Object> params) throws UnsupportedEncodingException, MalformedURLException, SocketTimeoutException, IOException, Exception
    {
        int httpcode;
        try
        {
            httpUrlConn = null;
            httpUrlConn = getHttpUrlConnection(path, params);
            // getResponseCode waits for the status line. Any exception before this point
            // disconnects the connection and is rethrown unchanged.
            httpcode = httpUrlConn.getResponseCode();
        }
        catch (Exception e)
        {
            if (httpUrlConn != null)
            {
                httpUrlConn.disconnect();
            }
            throw e;
        }
        LogUtil.e(LOG_TAG + "Http请求回调编码", httpcode + "");
        if (httpUrlConn != null)
        {
            // On 200 the caller gets the open stream and must close it; the connection is not
            // disconnected. Any other status, such as 404 or 500, disconnects and returns null, so
            // the caller sees only null, not the code.
            if (httpcode == 200)
            {
                
                return httpUrlConn.getInputStream();
            }
            else
            {
                httpUrlConn.disconnect();
                return null;
            }
        }
        return null;
    }
    
    private HttpURLConnection getHttpUrlConnection(String path, Map<String, Object> params) throws UnsupportedEncodingException, MalformedURLException, SocketTimeoutException, IOException, Exception
    {
        LogUtil.e(LOG_TAG + "请求地址:", path);
        URL url = new URL(path);
        HttpURLConnection httpCon = (HttpURLConnection)url.openConnection();
        httpUrlConn = httpCon;
        httpCon.setRequestMethod("POST");
        httpCon.setDoOutput(true);
        httpCon.setDoInput(true);
        httpCon.setUseCaches(false);
        httpCon.setConnectTimeout(TIMEOUT);
        httpCon.setReadTimeout(READ_TIMEOUT);
        httpCon.setRequestProperty("Connection", "Keep-Alive");
        httpCon.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

        for (String key : params.keySet())
        {
            // A File that does not exist is skipped without notice. A null value falls to the else
            // branch and throws NullPointerException from toString.
            if (params.get(key) instanceof File)
            {
                
                File mFile = (File)params.get(key);
                if (mFile.exists())
                { // form-data格式上传
                    StringBuffer sb = new StringBuffer();
                    sb.append("--" + BOUNDARY + "\r\n");
                    // The file name is URL-encoded, so "my photo.png" is sent as "my+photo.png".
                    sb.append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + URLEncoder.encode(mFile.getName(), "UTF-8") + "\"\r\n");

                    // The type is image/ plus the text after the last dot: "a.jpg" gives
                    // image/jpg, and a name with no dot gives image/ plus the whole name.
                    sb.append("Content-Type: image/" + mFile.getName().substring(mFile.getName().lastIndexOf(".") + 1) + "\r\n");
                    sb.append("\r\n");
                    // Header, file bytes and trailing CRLF are built in memory and then sent as
                    // one part.
                    ByteArrayOutputStream mOutput = new ByteArrayOutputStream();
                    mOutput.write(sb.toString().getBytes("UTF-8"));
                    mOutput.write(FileUtil.convertToBytes(mFile));
                    mOutput.write("\r\n".toString().getBytes("UTF-8"));
                    mOutput.close();

                    byte[] requestbytes = mOutput.toByteArray();
                    sendData2Server(httpCon,requestbytes);
                }
                
            }
            else
            {
                StringBuffer sb = new StringBuffer();
                sb.append("--" + BOUNDARY + "\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                sb.append("\r\n");

                // Text values are URL-encoded as well, so "a b" reaches the server as "a+b" and
                // must be decoded there.
                sb.append(URLEncoder.encode(params.get(key).toString(), "UTF-8") + "\r\n");
                byte[] requestbytes = sb.toString().getBytes("UTF-8");
                sendData2Server(httpCon,requestbytes);
            }
        }
        // A closing boundary ends the body before the output stream is closed.
        StringBuffer sb = new StringBuffer();
        sb.append("--" + BOUNDARY + "--\r\n");
        byte[] requestbytes = sb.toString().getBytes("UTF-8");
        sendData2Server(httpCon,requestbytes);
        
        // Closing the output stream ends the body. getResponseCode in getHttpRequest then reads
        // the reply.
        httpCon.getOutputStream().close();
        return httpCon;
    }
    
    /**
     * 将数据分块写入连接的输出流，取消时停止
     */
     private void  sendData2Server(HttpURLConnection httpUrlConn, byte[] data) throws IOException{
        // Does nothing once cancelled. A cancel during the loop stops before the next 2048-byte
        // chunk, which leaves the body partly sent.
        if(data==null||iscancle) return;
            // HttpURLConnection returns the same stream on each call, so the parts are appended in
            // the order they are sent.
            OutputStream os = httpUrlConn.getOutputStream();
            InputStream input = new ByteArrayInputStream(data);
            byte[] buffer = new byte[NET_BUFFER_SIZE];
            int len;
            while ((len = input.read(buffer, 0, NET_BUFFER_SIZE)) != -1)
            {
                if (iscancle)
                {
                    break;
                }
                os.write(buffer, 0, len);
                os.flush();
            }
            input.close();
        
    }
    
    
    
    
    /**
     * Disconnects any current connection and cancels this instance for good. A later
     * getHttpRequest still connects, but it writes no body parts.
     */
    public void disConnectHttp() throws Exception
    {
        if (httpUrlConn != null)
        {
            httpUrlConn.disconnect();
        }
        iscancle = true;
    }
    
}
