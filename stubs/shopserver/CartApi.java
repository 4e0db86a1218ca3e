/*
 * Part of the shop server stand-in (see ShopServer): the cart, checkout, address, coupon-choice and order-payment actions.
 */
package shopserver;

class CartApi {
	static void install(final ShopServer s) {

	}
}
