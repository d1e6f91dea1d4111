package com.fendaren.admin.afterbuzztv.Helper;

/**
 * Cache holder that HomeFragmentNew and SearchFragment keep. Nothing is stored in it yet.
 */
public class InternalStoreData {
}
