/*
 * Callback that reports a contact-us selection by its string id.
 */
package com.fendaren.admin.afterbuzztv.Interfaces;

public interface IContactUs {
    public void iContactUs(String id);
}
