/*
 * serialize swallows I/O failures, including a non-serializable object, and returns an empty
 * array. deserialize lets its exceptions through, and an empty array makes it throw because there
 * is no stream header. PreferenceUtil.loadLoginMember catches those, so a member that failed to
 * serialize loads back as null.
 */
package com.renbedex.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of a Serializable object to bytes and back (used for the saved login member).
 */
public final class ObjectSerializer {

	public static byte[] serialize(Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
