package at.dradatro.server.comm.resources.data.promotion;

/**
 * Answer of a promo code redemption.
 */
public class RedeemPromoCodeResponse
{
}
