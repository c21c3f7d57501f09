/*
 * Event holding one Picture in a final field set by the constructor.
 */
package nl.lorberix.shopapp.tools.events;

import nl.lorberix.api.types.Picture;

public class PictureDeletedEvent {
    public final Picture data;

    public PictureDeletedEvent(Picture data) {
        this.data = data;
    }
}
