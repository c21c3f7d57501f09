/*
 * Product category read from JSON with id, name, parent id and display order; equality and hashing
 * use only name and id.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@SuppressWarnings("unused")
public class Category {
    public long id;
    public String name;

    @SerializedName(value="parent_id")
    public long parentId;

    @SerializedName(value="display_order")
    public int displayOrder;

    @Override
    public int hashCode() {
        // 17 is the builder's starting value and 31 its multiplier; hashing the same two fields
        // that equals compares keeps equal categories in the same hash bucket.
        return new HashCodeBuilder(17, 31) // two prime numbers
                .append(this.name)
                .append(this.id)
                .toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so equals(null) returns false before the cast is reached.
        if (!(obj instanceof Category)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Parent id and display order are ignored, so the same name and id match even when those
        // differ.
        Category rhs = (Category) obj;
        return new EqualsBuilder()
                .append(this.name, rhs.name)
                .append(this.id, rhs.id)
                .isEquals();
    }
}
