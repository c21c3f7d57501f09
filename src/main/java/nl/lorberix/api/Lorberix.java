/*
 * Declares the store's REST API as a Retrofit interface: Retrofit builds an implementation in
 * which each annotated method becomes an HTTP call, with the decoded result delivered through an
 * RxJava Observable. Each path starts with a slash and is resolved against the base endpoint.
 * LorberixFactory.GetSingleton creates one implementation through LorberixRetrofit and then reuses
 * it. List endpoints fix per_page=20 in the path and take the page number as a query parameter,
 * the same 20 as LorberixFactory.pageSize. Detail endpoints add linked=all, and the PATCH bodies
 * are JSON Patch operation lists such as those PatchGenerator builds. Faq and news ids are passed
 * as String, the other ids as long.
 */
package nl.lorberix.api;

import java.util.List;

import nl.lorberix.api.types.Auth;
import nl.lorberix.api.types.AvatarPath;
import nl.lorberix.api.types.Dashboard;
import nl.lorberix.api.types.Message;
import nl.lorberix.api.types.OrderStatus;
import nl.lorberix.api.types.parameters.Password;
import nl.lorberix.api.types.parameters.Patch;
import nl.lorberix.api.types.parameters.User;
import nl.lorberix.api.types.parameters.Username;
import nl.lorberix.api.types.response.CategoryList;
import nl.lorberix.api.types.response.FaqCategoryList;
import nl.lorberix.api.types.response.FaqElement;
import nl.lorberix.api.types.response.FaqList;
import nl.lorberix.api.types.response.InvoiceElement;
import nl.lorberix.api.types.response.InvoiceList;
import nl.lorberix.api.types.response.NewsElement;
import nl.lorberix.api.types.response.NewsList;
import nl.lorberix.api.types.response.NotificationList;
import nl.lorberix.api.types.response.OrderElement;
import nl.lorberix.api.types.response.OrderList;
import nl.lorberix.api.types.response.PictureElement;
import nl.lorberix.api.types.response.ProductCommentList;
import nl.lorberix.api.types.response.ProductElement;
import nl.lorberix.api.types.response.ProductList;
import nl.lorberix.api.types.response.ProfileResponse;
import nl.lorberix.api.types.response.ShopCommentList;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface Lorberix {
	/*
	* ============================== Account =====
	* */

	//---- Profile informatie
	@GET("/account/profile")
	Observable<ProfileResponse> getAccountProfile();

	//---- Verander wachtwoord
	@PUT("/account/password")
	Observable<Message> putAccountPassword(
			@Body Password userData
	);

	//---- Avatar
	@Multipart
	@POST("/account/upload_avatar_image")
	Observable<AvatarPath> postAccountAvatar(@Part("file") TypedFile file);

	/*
	* ============================== Auth =====
	* */

	//---- Inloggen
	@POST("/auth/login")
	Observable<Auth> login(
			@Body User userData
	);

	//---- Vergeten wachtwoord
	@POST("/auth/forgot-password")
	Observable<Message> forgotPassword(
			@Body Username username
	);

	/*
	* ============================== Categories =====
	* */

	@GET("/categories")
	Observable<CategoryList> getCategories();

	/*
	* ============================== Dashboard =====
	* */

	//---- Dashboard informatie
	@GET("/dashboard")
	Observable<Dashboard> getDashboard(
			@Query("filters") String filters
	);

	/*
	* ============================== Faqs =====
	* */

	//---- Details van een veelgestelde vraag
	@GET("/faqs/{id}?linked=all")
	Observable<FaqElement> getFaq(
			@Path("id") String id
	);

	//---- Gerelateerde veelgestelde vragen
	@GET("/faqs/{id}/relative")
	Observable<FaqList> getFaqsRelative(
			@Path("id") String id
	);

	//---- Stem voor een vraag
	@POST("/faqs/{id}/rate/{rate}")
	Observable<Void> postFaqRate(
			@Path("id") String id,
			@Path("rate") int rate
	);

	/*
	* ============================== FaqsCategories =====
	* */

	//---- Haal alle categoriën op
	@GET("/faq_categories")
	Observable<FaqCategoryList> getFaqCategories();

	//---- Vragen van een categorie
	@GET("/faq_categories/{id}/faqs?per_page=20")
	Observable<FaqList> getFaqsOfCategory(
			@Path("id") String id,
			@Query("page") int page
	);

	/*
	* ============================== Invoices =====
	* */

	//---- Uitgebreide factuurinformatie
	@GET("/invoices/{id}?linked=all")
	Observable<InvoiceElement> getInvoice(@Path("id") long id);

	//---- Pagineer door facturen
	@GET("/invoices?per_page=20")
	Observable<InvoiceList> getInvoices(
			@Query("page") int page
	);

	/*
	* ============================== News =====
	* */

	//---- Nieuws voor een pagina
	@GET("/news?per_page=20")
	Observable<NewsList> getNews(
			@Query("page") int page
	);

	//---- Details van een nieuwsartikel
	@GET("/news/{id}?linked=all")
	Observable<NewsElement> getNews(
			@Path("id") String id
	);

	/*
	* ============================== Notifications =====
	* */

	//---- Notificaties gegroepeerd
	@GET("/notifications/grouped")
	Observable<NotificationList> getNotificationsGrouped();

	//---- Verwijder een Notificatie
	@DELETE("/notifications/{id}")
	Observable<Void> deleteNotifications(
			@Path("id") long id
	);

	/*
	* ============================== Orders =====
	* */

	//---- Pagineer door orders
	@GET("/orders?linked=all&per_page=20")
	Observable<OrderList> getOrders(
			@Query("page") int page,
			@Query("status") String status,
			@Query("q") String query
	);

	//---- Gedetailleerde bestellinformatie
	@GET("/orders/{id}?linked=all")
	Observable<OrderElement> getOrder(@Path("id") long id);

	//---- Verwijder een bestelling
	@DELETE("/orders/{id}")
	Observable<Message> deleteOrder(@Path("id") long id);

	//---- Verander de orderstatus
	@Headers("Content-Type: application/json-patch+json")
	@PATCH("/orders/{id}")
	Observable<OrderElement> patchOrder(
			@Path("id") long id,
			@Body List<Patch> payload
	);

	//---- Bestelstatus-informatie
	@GET("/orders/status")
	Observable<OrderStatus> getOrderStatus();

	/*
	* ============================== Pictures =====
	* */

	//---- Voeg een foto toe aan het product
	@Multipart
	@POST("/products/{id}/pictures")
	Observable<PictureElement> postProductsPictures(
			@Path("id") long id,
			@Part("file") TypedFile file);

	//---- Verwijder een afbeelding
	@DELETE("/pictures/{id}")
	Observable<Void> deletePictures(
			@Path("id") long id
	);

	//---- Haal een afbeelding op
	@GET("/pictures/{id}")
	Observable<PictureElement> getPictures(
			@Path("id") long id
	);

	//---- Vervang een afbeelding
	@Multipart
	@PUT("/pictures/{id}")
	Observable<PictureElement> putPictures(
			@Path("id") long id,
			@Part("file") TypedFile file
	);

	//---- Afbeelding als hoofdafbeelding
	@PUT("/pictures/{id}/main")
	Observable<ProductElement> putPicturesMain(@Path("id") long id);

	/*
	* ============================== Products =====
	* */

	//---- Verwijder een product
	@DELETE("/products/{id}")
	Observable<Void> deleteProduct(
			@Path("id") long id
	);

	//---- Producten met een voorraad lager dan stock
	@GET("/products?per_page=20&stock_operator=lt")
	Observable<ProductList> getProducts(
			@Query("page") int page,
			@Query("stock") int stock
	);

	/**
	 * An int second argument selects the stock filter above, and a String selects this sorted
	 * listing. Retrofit appends page and order_by to the query already in the path, so
	 * getProducts(3, "name") asks for page 3 of 20 products sorted ascending by name. The
	 * direction is fixed at asc and can't be set per call.
	 */
	@GET("/products?direction=asc&per_page=20")
	Observable<ProductList> getProducts(
			@Query("page") int page,
			@Query("order_by") String orderBy
	);

	/**
	 * Sends no page, per_page or filter at all, so unlike the other two overloads this call does
	 * not fix the result size at 20, and paging by LorberixFactory.pageSize does not apply to its
	 * result.
	 */
	@GET("/products")
	Observable<ProductList> getProducts();

	//---- Gedetailleerde productinfo
	@GET("/products/{id}?linked=all")
	Observable<ProductElement> getProduct(
			@Path("id") long id
	);

	//---- Zoek producten
	@GET("/products?per_page=20")
	Observable<ProductList> searchProducts(
			@Query("page") int page,
			@Query("q") String query
	);

	//---- Werk een product bij
	@Headers("Content-Type: application/json-patch+json")
	@PATCH("/products/{id}?linked=all")
	Observable<ProductElement> patchProduct(
			@Path("id") long id,
			@Body List<Patch> payload
	);

	/*
	* ============================== ShopsComments =====
	*/

	//---- Haal alle winkelreviews op
	@GET("/shop_comments?per_page=20")
	Observable<ShopCommentList> getShopComments(
			@Query("page") int page
	);

	/*
	* ============================== ProductComments =====
	* */

	//---- Haal alle productreviews op
	@GET("/product_comments?per_page=20")
	Observable<ProductCommentList> getProductComments(
			@Query("page") int page);

}
