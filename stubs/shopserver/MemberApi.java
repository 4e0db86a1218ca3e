/*
 * Part of the shop server stand-in (see ShopServer): the points, balance, recharge, message, feedback, favourites-list and my-coupons actions.
 */
package shopserver;

class MemberApi {
	static void install(final ShopServer s) {

	}
}
