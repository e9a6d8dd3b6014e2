// Stand-in for Fabric API's AttachmentSyncPredicate: which players an attachment is synced to.
package net.fabricmc.fabric.api.attachment.v1;

public enum AttachmentSyncPredicate {
    TARGET_ONLY;

    /** Only the player the data is attached to gets it. */
    public static AttachmentSyncPredicate targetOnly() {
        return TARGET_ONLY;
    }
}
