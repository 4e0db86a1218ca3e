/*
 * Part of the shop server stand-in (see ShopServer): the search, browse, brand street, coupon centre and event-list actions.
 */
package shopserver;

class FindApi {
	static void install(final ShopServer s) {

	}
}
