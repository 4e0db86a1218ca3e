/*
 * Part of the shop server stand-in (see ShopServer): the shop page, product page, favourite, add-to-cart and pay-at-shop actions.
 */
package shopserver;

class ShopApi {
	static void install(final ShopServer s) {

	}
}
