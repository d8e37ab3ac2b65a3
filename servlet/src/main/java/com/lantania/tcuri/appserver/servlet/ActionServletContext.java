/*
 * Adapts a servlet request and response to ActionContext, delegating parameters, headers, output
 * and redirects to them. Building an instance also stores the request, the response and the
 * context itself in thread-local slots. The static getters read those slots from anywhere on the
 * same thread until removeFromThread clears them.
 */
package com.lantania.tcuri.appserver.servlet;

import com.lantania.tcuri.appserver.ActionContext;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActionServletContext extends ActionContext {

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected static final ThreadLocal<HttpServletRequest> threadRequests= new ThreadLocal<HttpServletRequest>();
	protected static final ThreadLocal<HttpServletResponse> threadResponses= new ThreadLocal<HttpServletResponse>();
	
	public ActionServletContext(HttpServletRequest request,HttpServletResponse response) {
		this.request=request;
		this.response=response;
		threadRequests.set(request);
		threadResponses.set(response);
		threadLocal.set(this);

	}
	public String param(String name) {
		return request.getParameter(name);
	}
	public Integer intParam(String name) {
		// Throws NumberFormatException when the parameter is absent or not a whole number, since
		// null or text reaches parseInt directly.
		return Integer.parseInt(param(name));
	}
   public void addResponseHeader(String key, String value) {
	   response.addHeader(key, value);
	   
   }
 
   public OutputStream getResponseBody()  {
	   try {
		return response.getOutputStream();
	} catch (IOException e) {
		throw new RuntimeException(e);
	} 
   }
   public void sendResponseHeaders(int status, long length) throws IOException  {
	   response.setStatus(status);
	   // The length becomes the response buffer size, narrowed to int; it does not set a
	   // Content-Length header.
	   response.setBufferSize((int)length);
   }

   public void redirect(String path) throws IOException  {
	   response.sendRedirect(path);
   }
  public String paramPost(String name){
	  throw new UnsupportedOperationException();  
  }
  public List<String> paramPostList(String name){
	  throw new UnsupportedOperationException();
  }
  
  public String getRequestPath() {
		return request.getServletPath();
	}
  protected void parseQueryString() {
		// Fills the inherited getMap from the raw query string, which the servlet API returns as
		// null when the URL has none.
		this.getMap = parseParam(request.getQueryString());
  }
  public static HttpServletRequest getHttpServletRequest(){
	  return threadRequests.get();
  }
  public static HttpServletResponse getHttpServletResponse(){
	  return threadResponses.get();
  }
  /**
   * Each constructor call needs a matching call here on the same thread; ActionFilter makes it in
   * a finally block.
   */
  public static void removeFromThread(){
	  threadRequests.remove();
	  threadResponses.remove();
	  remove();
  }
}
