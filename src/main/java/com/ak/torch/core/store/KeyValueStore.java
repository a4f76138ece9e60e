/*
 * Static facade: contains, save and delete pass the key to one KeyValueStoreImpl created when the
 * class is initialized.
 */
package com.ak.torch.core.store;

public abstract class KeyValueStore
{
    private static KeyValueStoreImpl impl;

    public static boolean contains(String key)
    {
        return impl.contains(key);
    }

    public static void save(String key)
    {
        impl.save(key);
    }

    public static void delete(String key)
    {
        impl.delete(key);
    }

    static
    {
        impl = new KeyValueStoreImpl();
    }
}
