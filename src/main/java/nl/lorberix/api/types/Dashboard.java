/*
 * Dashboard reply read from one JSON object: package limits, storage use, comment counts, order
 * totals, unpaid invoice count and a news list.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Dashboard implements BaseType {
    /**
     * package is a Java keyword, so its JSON key is mapped onto the field pak.
     */
    @SerializedName(value="package")
    public Package pak;
    public Data data;
    public Feedback feedback;
    public Order order;
    public Invoice invoice;
    public List<News> news;

    /**
     * Storage used against the storage limit; percentage is read as sent, not computed from usage
     * and max here.
     */
    public static class Data {
        public Storage usage;
        public Storage max;
        public float percentage;
    }

    /**
     * Defaults are 0 and " MB" with a leading space, so appending unit to val yields text like 0.0
     * MB when the JSON leaves them out.
     */
    public static class Storage {
        public float val = 0;
        public String unit = " MB";
    }

    /**
     * Total and online counts, kept separately for product comments and shop comments.
     */
    public class Feedback {
        @SerializedName(value="product_comment_count")
        public int productCommentCount;

        @SerializedName(value="product_comment_online_count")
        public int productCommentOnlineCount;

        @SerializedName(value="shop_comment_count")
        public int shopCommentCount;

        @SerializedName(value="shop_comment_online_count")
        public int shopCommentOnlineCount;
    }

    /**
     * Order count, income and discount, each summed for today, the week and the month.
     */
    public class Order {
        public class OrderOverview {
            public int amount;
            public float income;
            public float discount;
        }

        public OrderOverview today;
        public OrderOverview week;
        public OrderOverview month;
    }

    /**
     * Only the count of unpaid invoices; this nested type is separate from the top-level Invoice.
     */
    public class Invoice {
        @SerializedName(value="unpaid_count")
        public int unpaidCount;
    }

    /**
     * Inside Dashboard this nested Package shadows java.lang.Package, so the field pak resolves to
     * this class.
     */
    public class Package {
        public String name; // The name of the package

        /**
         * Reuses Storage, so the web space limit carries its own value and unit.
         */
        @SerializedName(value="max_web_space")
        public Storage maxWebSpace;

        @SerializedName(value="max_product_amount")
        public int maxProductAmount;

        @SerializedName(value="product_number")
        public int productNumber;

        @SerializedName(value="max_domain_amount")
        public int maxDomainAmount;
    }
}
