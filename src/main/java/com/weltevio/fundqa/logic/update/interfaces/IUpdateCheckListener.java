package com.weltevio.fundqa.logic.update.interfaces;

public interface IUpdateCheckListener {

	/**
	 * 检查更新成功
	 * @param updateFlag 是否需要更新
	 * @param versionNo 新版本号
	 * @param fileSize 文件大小
	 * @param versionName 新版本名
	 * @param downloadUrl 下载连接
	 * @param upDateDesc 更新描述
	 */
	void onUpdateCheckSuc(boolean updateFlag, int versionNo,int fileSize,String versionName,String downloadUrl,String upDateDesc);
	
	/**
	 * 检查更新失败
	 */
	void onUpdateCheckFail(int resultCode,String errmsg);
}
