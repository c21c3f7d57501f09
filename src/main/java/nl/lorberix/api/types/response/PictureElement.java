package nl.lorberix.api.types.response;

import nl.lorberix.api.types.Picture;

/**
 * Picture wrapper that does not extend LorberixResponse, unlike the others.
 */
public class PictureElement
{
    public Picture picture;
}
