package nl.lorberix.api.tools;

import java.util.ArrayList;
import java.util.List;

import nl.lorberix.api.types.Category;
import nl.lorberix.api.types.Price;
import nl.lorberix.api.types.parameters.Patch;
import nl.lorberix.api.types.parameters.PricePatchValue;

public class PatchGenerator {
	/**
	 * Returns a mutable list so callers can append further patches, as patchProduct does.
	 */
	public static List<Patch> createList( Patch item ) {
		List<Patch> list = new ArrayList <>();
		list.add( item );
		return list;
	}

	/**
	 * get() returns the JSON Patch operation name that is sent to the server.
	 */
	public enum PatchOp {
		REPLACE( "replace" ),
		REMOVE( "remove" ),
		ADD( "add" ),
		MOVE( "move" ),
		COPY( "copy" ),
		TEST( "test" );

		String op;

		PatchOp( String op ) {
			this.op = op;
		}

		public String get() {
			return op;
		}
	}

	/**
	 * The value is the numeric status key, the same kind of value GetStatusAtIndex returns.
	 */
	public static List <Patch> patchOrderStatus( int status ) {
		return createList( new Patch()
				.setOp( PatchOp.REPLACE )
				.setPath( "/status" )
				.setValue( status )
		);
	}

	/**
	 * Creates a new patch for renaming a product.
	 * @param product New name of the product.
	 * @return Patch that replaces /name and should be used for renaming the product.
	 */
	public static Patch patchProductName( String product ) {
		return new Patch()
				.setOp( PatchOp.REPLACE )
				.setPath( "/name" )
				.setValue( product );
	}

	/**
	 * Creates a Patch object for the Lorberix API which can be used to issue a PATCH request.
	 * The patch will remove the category from the product.
	 * @param category Category for which the patch should be created.
	 * @return Patch object.
	 */
	public static Patch patchProductCategoryRemove( Category category ) {
		// A remove op carries no value. The path selects the category link by its id.
		return new Patch()
				.setOp( PatchOp.REMOVE )
				.setPath( "/links/categories/" + category.id );
	}

	/**
	 * Creates a Patch object for the Lorberix API which can be used to issue a PATCH request.
	 * The patch will add the category to the product.
	 * @param category Category for which the patch should be created.
	 * @return Patch object.
	 */
	public static Patch patchProductCategoryAdd( Category category ) {
		return new Patch()
				.setOp( PatchOp.ADD )
				.setPath( "/links/categories/" + category.id );
	}

	/**
	 * The path selects the price by id, and the whole value object replaces it.
	 */
	public static Patch patchProductPrice( Price price, PricePatchValue value ) {
		return new Patch()
				.setOp( PatchOp.REPLACE )
				.setPath( "/links/prices/" + price.id )
				.setValue( value );
	}

	/**
	 * The name patch always comes first. Price patches are added only when minPrice is non-null;
	 * they replace the full price list and set price to the minimum price's amount.
	 */
	public static List <Patch> patchProduct( String product, Price minPrice, List<Price> prices ) {
		List<Patch> patches = createList( patchProductName( product ) );
		if (minPrice != null) {
			patches.add( new Patch()
					.setOp( PatchOp.REPLACE )
					.setPath( "/prices" )
					.setValue( prices ) );

			patches.add( new Patch()
					.setOp( PatchOp.REPLACE )
					.setPath( "/price" )
					.setValue( minPrice.price ) );
		}

		return patches;
	}

}
