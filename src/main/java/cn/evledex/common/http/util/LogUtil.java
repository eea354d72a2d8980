package cn.evledex.common.http.util;

import android.text.TextUtils;

import java.io.PrintWriter;

/**
 * <p>
 * 输出日志的工具，已对输出日志做了处理，可以通过info或者error的开关来控制输出的日志的量
 * </p>
 * <p>
 * 此类作为Android的常用Log类的封装，不继承java.util.logging.Logger，而是直接调用android.util.Log
 * </p>
 */
@SuppressWarnings("rawtypes")
public final class LogUtil {
	private static final int LEVEL_DEBUG	= 0x00;
	private static final int LEVEL_INFO		= 0x01;
	private static final int LEVEL_WARN		= 0x02;
	private static final int LEVEL_ERROR	= 0x03;

	/**
	 * infoEnabled gates debug, info and warn output. errorEnabled gates only error output.
	 */
	public static boolean infoEnabled = true;
	public static boolean errorEnabled = true;

	/**
	 * 输出debug日志，附带指定类在调用堆栈中的位置（受info开关控制）
	 * @param clz   类
	 * @param tag   日志标签
	 * @param msg   日志内容
	 */
	private static void debugWithClass(Class<?> clz, final String tag, final String msg) {
		if(infoEnabled) {
			if (null == clz) {
				android.util.Log.d(tag, formatMessage(tag, msg));
			}
			else {
				final String[] stackInfo = findStackTraceByClass(clz.getName());

				android.util.Log.d(tag, buildLogMessage(stackInfo, tag, msg));
			}
		}
	}

	/**
	 * 输出debug日志（受info开关控制）
	 * @param tag   日志标签
	 * @param msg   日志内容
	 */
	public static void debug(final String tag, final String msg) {
		if(infoEnabled) android.util.Log.d(tag, formatMessage(tag, msg));
	}

	/**
	 * 输出error日志，附带异常的调用位置（受error开关控制）
	 * @param tag   日志标签
	 * @param msg   日志内容
	 * @param t   异常
	 */
	private static void errorWithThrowable(final String tag, final String msg, Throwable t) {
		if(errorEnabled) {
			if (null == t) {
				android.util.Log.e(tag, formatMessage(tag, msg));
			} else {
				final String[] stackInfo = getCallerInfo(t);

				android.util.Log.e(tag, buildLogMessage(stackInfo, tag, msg), t);
			}
		}
	}

	/**
	 * 输出warn级别的异常日志（受info开关控制）
	 * @param tag   日志标签
	 * @param t   异常
	 */
	private static void warnThrowable(final String tag, Throwable t) {
		// This is logged as a warning, so it follows the info switch, not the error switch.
		if(infoEnabled) android.util.Log.w(tag, t);
	}

	/**
	 * 输出warn日志，附带异常的调用位置（受info开关控制）
	 * @param t   异常
	 * @param tag   日志标签
	 * @param msg   日志内容
	 */
	private static void warnWithStack(Throwable t, final String tag, final String msg) {
		if(infoEnabled) {
			if (null == t) {
				android.util.Log.w(tag, formatMessage(tag, msg));
			}
			else {
				final String[] callerInfo = getCallerInfo(t);

				android.util.Log.w(tag, buildLogMessage(callerInfo, tag, msg));
			}
		}
	}

	/**
	 * 用以判断是否是与网络相关的异常
	 * @param t   异常
	 * @return   是否是与网络相关的异常
	 */
	private static boolean isNetworkException(Throwable t) {
		// Only the exception's own type is checked, not getCause(). A network error wrapped in
		// another exception returns false.
		return null != t
				&& ((t instanceof java.net.BindException) || (t instanceof java.net.ConnectException)
						|| (t instanceof java.net.HttpRetryException) || (t instanceof java.net.MalformedURLException)
						|| (t instanceof java.net.NoRouteToHostException) || (t instanceof java.net.PortUnreachableException)
						|| (t instanceof java.net.ProtocolException) || (t instanceof java.net.SocketException)
						|| (t instanceof java.net.SocketTimeoutException) || (t instanceof java.net.UnknownHostException)
						|| (t instanceof java.net.UnknownServiceException) || (t instanceof java.net.URISyntaxException));
	}

	/**
	 * 遍历堆栈，找出指定类的堆栈数据
	 * @param clzName   类名
	 * @return   返回堆栈数据(String[])
	 */
	@SuppressWarnings("deprecation")
	private static String[] findStackTraceByClass(String clzName)  {
		String[] ret = null;
        
        if (null != clzName
                && !TextUtils.isEmpty(clzName)) {
        	// A fresh Throwable captures the current call stack. Frame 0 is this method itself.
        	final StackTraceElement[] ste = new Throwable().getStackTrace();
        	if (null != ste) {
        		int frameIndex = -1;
        		for (int i=0; i<ste.length; i++){
        			// This is a substring match, so nested classes such as Outer$Inner also match
        			// "Outer". The first frame from the top of the stack wins.
        			if (ste[i].getClassName().contains(clzName)) {
        				frameIndex = i;
        				break;
        			}
        		}

    			// If no frame matches, this returns null, and buildLogMessage then leaves out the
    			// location part.
    			if (frameIndex >= 0) {
    				ret = new String[4];
    				ret[0] = ste[frameIndex].getClassName();
    				ret[1] = ste[frameIndex].getFileName();
    				ret[2] = ste[frameIndex].getMethodName();
    				ret[3] = String.valueOf(ste[frameIndex].getLineNumber());
    			}
        	}
        }

		return ret;
	}

	/**
	 * 输出info日志，附带指定类在调用堆栈中的位置（受info开关控制）
	 * @param clz   类
	 * @param tag   日志标签
	 * @param msg   日志内容
	 */
	private static void infoWithClass(Class<?> clz, final String tag, final String msg) {
    	if(infoEnabled) {
			if (null == clz) {
				android.util.Log.i(tag, formatMessage(tag, msg));
			}
			else {
				final String[] stackInfo = findStackTraceByClass(clz.getName());

				android.util.Log.i(tag, buildLogMessage(stackInfo, tag, msg));
			}
    	}
    }

	/**
	 * 输出info日志（受info开关控制）
	 * @param tag   日志标签
	 * @param msg   日志内容
	 */
	public static void info(final String tag, final String msg) {
    	if(infoEnabled) android.util.Log.i(tag, formatMessage(tag, msg));
    }

    /**
     * 输出error级别的异常日志（受error开关控制）
     * @param tag   日志标签
     * @param t   异常
     */
	private static void logThrowable(final String tag, Throwable t) {
		// The message is empty, so only the throwable and its trace are logged.
		if(errorEnabled) android.util.Log.e(tag, "", t);
	}

    /**
     * 获取异常的堆栈数据
     * @param t   异常
     * @return   返回堆栈数据（String[])
     */
	private static String[] getCallerInfo(Throwable t) {
		String[] ret = null;

    	if (null != t) {
			final StackTraceElement[] ste = t.getStackTrace();
			if (null != ste) {
				ret = new String[4];
				// This takes the third frame (index 2) of the throwable's own trace. It is not the
				// frame where the throwable was created.
				ret[0] = ste[2].getClassName();
				ret[1] = ste[2].getFileName();
				ret[2] = ste[2].getMethodName();
				ret[3] = String.valueOf(ste[2].getLineNumber());
			}
		}

		return ret;
    }

    /**
     * 获取异常的堆栈数据
     * @param t   异常
     * @return   返回堆栈数据（字符串）
     */
    private static String getStackTraceString(Throwable t) {
    	String ret = null;

		if (null != t) {
			final java.io.StringWriter sw = new java.io.StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// printStackTrace also writes every chained cause, so the result includes them.
			t.printStackTrace(pw);

			ret = sw.toString();
		}

    	return ret;
    }
    
    /**
     * 输出warn日志，附带指定类在调用堆栈中的位置（受info开关控制）
     * @param clz   类
     * @param tag   日志标签
     * @param msg   日志内容
     */
	private static void warnWithClass(Class<?> clz, final String tag, final String msg) {
		if(infoEnabled) {
			if (null == clz) {
				android.util.Log.w(tag, formatMessage(tag, msg));
			}
			else {
				final String[] stackInfo = findStackTraceByClass(clz.getName());

				android.util.Log.w(tag, buildLogMessage(stackInfo, tag, msg));
			}
		}
    }

	/**
	 * 输出warn日志（受info开关控制）
     * @param tag   日志标签
     * @param msg   日志内容
	 */
	public static void warn(final String tag, final String msg) {
		if(infoEnabled) android.util.Log.w(tag, formatMessage(tag, msg));
    }

    /**
     * 输出error日志，附带指定类在调用堆栈中的位置（受error开关控制）
     * @param clz   类
	 * @param tag   日志标签
	 * @param msg   日志内容
     */
	private static void errorWithClass(Class<?> clz, final String tag, final String msg) {
		if(errorEnabled) {
			if (null == clz) {
				android.util.Log.e(tag, formatMessage(tag, msg));
			}
			else {
				final String[] stackInfo = findStackTraceByClass(clz.getName());

				android.util.Log.e(tag, buildLogMessage(stackInfo, tag, msg));
			}
		}
    }

	/**
	 * 输出error日志（受error开关控制）
	 * @param tag   日志标签
	 * @param msg   日志内容
	 */
	public static void error(final String tag, final String msg) {
		if(errorEnabled) android.util.Log.e(tag, formatMessage(tag, msg));
	}

	/**
	 * 输出error日志（受error开关控制）
	 * @param tag   日志标签
	 * @param msg   日志内容
	 */
	private static void errorInternal(final String tag, final String msg) {
		if(errorEnabled) android.util.Log.e(tag, formatMessage(tag, msg));
	}

	/**
	 * 拼接带堆栈位置的日志内容
	 * @param stackInfo   堆栈数据（可为null）
	 * @param tag   日志标签
	 * @param msg   日志内容
	 * @return   拼接后的日志内容
	 */
	private static String buildLogMessage(final String[] stackInfo,
										  final String tag,
										  final String msg) {
		final StringBuffer sb = new StringBuffer();
		// A null tag or msg is printed as the text "null".
		sb.append("[" + tag + "]");

		// The layout is: index 0 is the class, 1 the file, 2 the method and 3 the line. The file
		// name is not printed.
		if (null != stackInfo) {
			sb.append("[" + stackInfo[0] + "]");
			sb.append("[" + stackInfo[2] + "]");
			// The line break puts the message on its own line below the location.
			sb.append("[line:" + stackInfo[3] + "] \n");
		}

		sb.append("[" + msg + "]");

		return sb.toString();
	}

	/**
	 * 拼接日志内容
	 * @param tag   日志标签
	 * @param msg   日志内容
	 * @return   拼接后的日志内容
	 */
	private static String formatMessage(final String tag, final String msg) {
		final StringBuffer sb = new StringBuffer();
		sb.append("[" + tag + "]");
		sb.append("[" + msg + "]");

		return sb.toString();
	}
}
