/*
 * Gives serializable entities a deep copy by writing the object through Java serialization into a
 * byte array and reading it back. The type parameter only sets the cast of the result, so a
 * subclass names itself as T.
 */
package com.weltevio.fundqa.service.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BaseEntity<T> implements Serializable
{
	private static final long serialVersionUID = 1L;

	public BaseEntity()
	{
	}

	/**
	 * 深层复制
	 */
	@SuppressWarnings("unchecked")
	public T copyEntity()
	{
		ObjectOutputStream oo = null;
		ByteArrayOutputStream bo = null;
		Object obj = null;
		try
		{
			// 写入字节流
			bo = new ByteArrayOutputStream();
			oo = new ObjectOutputStream(bo);
			// Every object reachable from this must be Serializable; otherwise a
			// NotSerializableException, an IOException, makes the method return null.
			oo.writeObject(this);
			// 分配内存，写入原始对象，生成新对象
			ByteArrayInputStream bi = new ByteArrayInputStream(
					bo.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);
			// 生成新对象
			obj = oi.readObject();
		}
		catch (ClassNotFoundException e)
		{
			obj = null;
			e.printStackTrace();
		}
		catch (IOException e)
		{
			obj = null;
			e.printStackTrace();
		}
		finally
		{
			if (bo != null)
			{
				try
				{
					bo.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (oo != null)
			{
				try
				{
					oo.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Unchecked cast: a wrong T shows up only where the caller uses the result.
		return (T) obj;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Returns the deep copy, or null on failure, instead of throwing
		// CloneNotSupportedException.
		return copyEntity();
	}
}
