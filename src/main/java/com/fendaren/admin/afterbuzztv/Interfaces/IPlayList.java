/*
 * Callback that passes a chosen category id to its implementer.
 */
package com.fendaren.admin.afterbuzztv.Interfaces;

public interface IPlayList {
    public void iPlayList(String categoryId);
}
