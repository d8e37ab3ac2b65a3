/*
 * Loads the application configuration, then instantiates the configured interceptors and runs each
 * initializer once at construction. For each dynamic request it turns the URI path into an action
 * class name and instantiates that class by reflection. It wraps the action in a chain of
 * InterceptorChain objects, executes the chain, and lets the returned Resolution write the
 * response. Unknown or non-Action classes answer 404, and failures during execution answer 500.
 */
package com.lantania.tcuri.appserver;

import com.lantania.tcuri.appserver.config.AbstractAppConfig;
import com.lantania.tcuri.appserver.interceptor.Interceptor;
import com.lantania.tcuri.appserver.interceptor.InterceptorChain;
import com.lantania.tcuri.appserver.resolution.Resolution;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.logging.Logger;

public class Framework {

    protected AbstractAppConfig appConfig;
    protected final List<Interceptor> interceptorList = new ArrayList<Interceptor>();

    protected static Logger logger = Logger.getLogger("global");

    public Framework() {
        //アプリケーション共通設定を読み込む
        appConfig = (AbstractAppConfig) Utils.newInstance("config.AppConfig");
        logger.info("app base pakcage: " + appConfig.getAppBasePackage());

        //Interceptorを実行順に従って登録する
        List<Class<? extends Interceptor>> interceptorClasses = appConfig.getInterceptorClasses();
        if (interceptorClasses != null) {
            // A MissingResourceException ends registration early, keeping the interceptors already
            // added.
            try {
                // Filled in reverse of the configured order, so the first configured interceptor
                // is wrapped last by processDynamicResource and its chain is the one executed.
                for (int i = interceptorClasses.size() - 1; i >= 0; i--) {
                    interceptorList.add(Utils.newInstance(interceptorClasses.get(i)));
                }
            } catch (MissingResourceException e) {
            }
            for (int i = 0; i < interceptorClasses.size(); i++) {
                logger.info("interceptor class: " + interceptorClasses.get(i));
            }
        }

        //Initilaizerを登録し次第に実行する
        List<Class<? extends Initializer>> initilaizerClasses = appConfig.getInitilaizerClasses();
        if (initilaizerClasses != null) {
            for (int i = 0; i < initilaizerClasses.size(); i++) {
                try {
                    Initializer initializer = Utils.newInstance(initilaizerClasses.get(i));
                    // Initializers run in configured order during construction; any exception
                    // aborts startup wrapped in a RuntimeException.
                    initializer.execute();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                logger.info("initilaizer class: " + initilaizerClasses.get(i));
            }
        }
    }

    public void processDynamicResource(ActionContext context) throws IOException {
        String path = context.getRequestPath();
        String className = path;
        // "/" becomes "/Index" and "/user/list" becomes "/user/List", so with base package p the
        // classes are p.action.IndexAction and p.action.user.ListAction.
        if (className.endsWith("/")) {
            className = className + "Index";
        } else {
            int pos = className.lastIndexOf('/');
            char chars[] = className.substring(pos + 1).toCharArray();
            chars[0] = Character.toUpperCase(chars[0]);
            className = className.substring(0, (pos + 1)) + new String(chars);
        }
        className = appConfig.getAppBasePackage() + ".action" + className.replace('/', '.') + "Action";

        //リフレクションで対応するActionをインスタンス化する
        Action action = null;
        try {
            Class<?> clazz = Class.forName(className);
            if (!Action.class.isAssignableFrom(clazz)) {
                context.sendResponseHeaders(404, 0);
                context.sendMessage("not found.");
                return;
            }
            // Needs an accessible no-argument constructor; any reflection failure falls through to
            // the 404 below.
            action = (Action) clazz.newInstance();
        } catch (Exception e) {
            context.sendResponseHeaders(404, 0);
            context.sendMessage("not found.");
            logger.info("404 Not found Action class(" + className + ")");
            return;
        }

        try {
            //Interceptor CHAINを作る
            InterceptorChain lastChain = new InterceptorChain(action, null, null);
            InterceptorChain chain = lastChain;
            for (Interceptor interceptor : interceptorList) {
                chain = new InterceptorChain(action, interceptor, chain);
            }
            //Interceptor CHAINを実行すると中からActionが実行される
            Resolution resolution = chain.execute();
            resolution.execute(context);
        } catch (Exception e) {
            // Any exception from the interceptors, the action or the resolution becomes a 500 with
            // the stack trace printed.
            context.sendResponseHeaders(500, 0);
            context.sendMessage("Internal Server Error.");
            e.printStackTrace();
        }
    }

    public AbstractAppConfig getAppConfig() {
        return appConfig;
    }
}
