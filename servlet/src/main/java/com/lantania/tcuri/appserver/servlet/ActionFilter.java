/*
 * Routes each request: servlet paths containing a dot go down the filter chain untouched, and all
 * others go to one Framework built in init, wrapped in an ActionServletContext that binds the
 * request and response to the current thread.
 */
package com.lantania.tcuri.appserver.servlet;

import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.Framework;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActionFilter implements Filter {
  protected Framework framework;
  protected FilterConfig config;

  public void init(FilterConfig filterConfig) throws ServletException {
    this.config = filterConfig;
    framework = new Framework();
  }

  public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
    HttpServletRequest request = ( HttpServletRequest )req;
    // For example /css/site.css is passed on unchanged, while /users/list reaches the framework.
    if(request.getServletPath().contains(".")){
      chain.doFilter(req, res);
      return;
    }
    HttpServletResponse response  = ( HttpServletResponse )res;
    ActionContext context=new ActionServletContext(request,response);
    try{
    	framework.processDynamicResource(context);
    }finally{
    	ActionServletContext.removeFromThread();
    }
    
  }

  public void destroy() {

  }
}
