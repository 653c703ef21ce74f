package com.cyrofen.base.entity.pai;

import com.cyrofen.base.entity.AttachesEntity;

import java.util.List;

/**
 * A user's album, as the gallery API sends it.
 */
public class UserAlbumEntity {

    /**
     * One album entry: its attachments and the link of the post it belongs to.
     */
    public static class DataEntity {
        /**
         * Only filled from the API answer and never set here, so check for null before iterating.
         */
        private List<AttachesEntity> attaches;
        private String direct;

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public String getDirect() {
            return direct;
        }
    }
}
