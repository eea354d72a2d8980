package cn.evledex.common.http.asynchttp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 存储网络连接COOKIE
 */
public final class SerializableCookie implements Serializable {
	private static final long serialVersionUID = 6374381828722046732L;

	/**
	 * originalCookie is set when wrapping a live cookie. clientCookie is set only when readObject
	 * rebuilds one from a stream.
	 */
	private transient final Cookie originalCookie;
	private transient BasicClientCookie clientCookie;

	public SerializableCookie(final Cookie cookie) {
		this.originalCookie = cookie;
	}

	/**
	 * 从流中读取cookie.
	 */
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {

		// Values are read in exactly the order writeObject writes them. Changing one order without
		// the other gives fields the wrong values.
		final String name = (String) in.readObject();
		final String value = (String) in.readObject();
		this.clientCookie = new BasicClientCookie(name, value);
		this.clientCookie.setComment((String) in.readObject());
		this.clientCookie.setDomain((String) in.readObject());
		this.clientCookie.setExpiryDate((Date) in.readObject());
		this.clientCookie.setPath((String) in.readObject());
		this.clientCookie.setVersion(in.readInt());
		this.clientCookie.setSecure(in.readBoolean());
	}

	/**
	 * 将cookie写入流.
	 */
	 private void writeObject(final ObjectOutputStream out) throws IOException {
		out.writeObject(this.originalCookie.getName());
		out.writeObject(this.originalCookie.getValue());
		out.writeObject(this.originalCookie.getComment());
		out.writeObject(this.originalCookie.getDomain());
		out.writeObject(this.originalCookie.getExpiryDate());
		out.writeObject(this.originalCookie.getPath());
		out.writeInt(this.originalCookie.getVersion());
		out.writeBoolean(this.originalCookie.isSecure());
	 }

	/**
	 * 获得cookie信息.
	 *
	 * @return
	 */
	public Cookie getCookie() {
		// A rebuilt cookie takes precedence over the wrapped one.
		Cookie cookie = this.originalCookie;
		if (this.clientCookie != null) {
			cookie = this.clientCookie;
		}
		return cookie;
	}
}
