/*
 * Request parameters for a download, adding a breakpointsTransfer flag that starts false and is
 * only stored and returned here.
 */
package cn.evledex.common.http.asynchttp;

public class DownloadRequestParams extends RequestParams{
    /*** 是否是断点传输*/
    private boolean breakpointsTransfer = false;

    public boolean isBreakpointsTransfer() {
        return breakpointsTransfer;
    }

    public void setBreakpointsTransfer(boolean breakpointsTransfer) {
        this.breakpointsTransfer = breakpointsTransfer;
    }
}
