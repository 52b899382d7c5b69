/*
 * Makes a deep copy of an object by serializing it to an in-memory byte array with
 * ObjectOutputStream and reading it back with ObjectInputStream. Every object reachable from the
 * argument must be Serializable.
 */
package com.xh.business_module.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化小工具
 *
 */
public class SerializableUtils {

    //这只是一种深拷贝方式
    public static Object copy(Object old) {
        // Stays null when serialization fails, for example a NotSerializableException (an
        // IOException), so callers get null rather than an exception. A null argument also
        // round-trips to null.
        Object copy = null;
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(old);
            // 内存中输入数据流 与之关联的是ByteArrayOutputStream 里面的数据内容
            ByteArrayInputStream bai = new ByteArrayInputStream(bao.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bai);
            copy = ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return copy;
    }

}
