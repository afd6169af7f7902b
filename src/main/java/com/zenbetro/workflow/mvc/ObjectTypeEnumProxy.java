/*
 * An EnumDataProxy whose init fills items from ObjectTypesHolder's id-to-name map for one object
 * type. Each map key becomes an EnumItem id with its mapped name; a null map gives an empty list.
 */
package com.zenbetro.workflow.mvc;

import com.zenbetro.mvc.EnumDataProxy;
import com.zenbetro.mvc.EnumItem;
import com.zenbetro.workflow.ObjectTypesHolder;

import java.util.Map;

public class ObjectTypeEnumProxy extends EnumDataProxy {
    String objectType;

    public ObjectTypeEnumProxy(String objectType) {
        this.objectType = objectType;
    }

    public void init() {
        Map objectTypes = ObjectTypesHolder.getInstance().getObjectTypeIDNames(objectType);

        if (objectTypes != null) {
            // Item order follows the map's key-set iteration order.
            Object[] keys = objectTypes.keySet().toArray();

            items = new EnumItem[keys.length];

            for (int i = 0; i < keys.length; i++)
                items[i] = new EnumItem(keys[i], objectTypes.get(keys[i]));
        } else {
            items = new EnumItem[0];
        }
    }
}
