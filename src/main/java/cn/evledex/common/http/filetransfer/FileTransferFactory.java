/*
 * Hands out one FileTransferManager instance through SingletonFactory and exposes it only as
 * IFileTransferManager, so callers depend on the interface alone.
 */
package cn.evledex.common.http.filetransfer;

import cn.evledex.common.http.filetransfer.interfaces.IFileTransferManager;
import cn.evledex.common.http.filetransfer.manager.FileTransferManager;
import cn.evledex.common.singletonfactory.SingletonFactory;

/**
 * 文件传输管理器工厂
 */
public final class FileTransferFactory {

	/**
	 * @return 唯一的文件传输管理器
	 */
	public static IFileTransferManager getFileTransferManager() {
		return SingletonFactory.getInstance(FileTransferManager.class);
	}
}
