/*
 * Part of the shop server stand-in (see ShopServer): the promotion-event and sign-up-event actions.
 */
package shopserver;

class EventApi {
	static void install(final ShopServer s) {

	}
}
