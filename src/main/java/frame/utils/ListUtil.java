package frame.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    /**
     * 获取列表位置的对象
     * @param list
     * @param index
     * @param <T>
     * @return
     */
    public static <T> T getListObject(List<T> list ,int index){
        // Null list and an index out of range both give null, the same as a stored null element.
        if(list == null){
            return null;
        }else if(index<0 || index>=list.size()){
            return null;
        }

        return list.get(index);
    }

    /**
     * 获取类型在列表中的位置
     * @param list
     * @param type
     * @param <T>
     * @return
     */
    public static <T> int getIndexObject(List<T> list ,T type){
        if(list == null){
            return -1;
        }
        // Returns -1 for a null list, the same as an element that is absent.
        return list.indexOf(type);
    }

    /**
     * 复制列表
     * @param list
     * @param <T>
     * @return
     */
    public static <T> List<T> copyArrayList(List<T> list){
        // Gives null for a null list rather than an empty list; the copy is shallow.
        List<T> copyList = null;
        if(list!=null){
            copyList = new ArrayList<>(list);
        }
        return copyList;
    }
}
