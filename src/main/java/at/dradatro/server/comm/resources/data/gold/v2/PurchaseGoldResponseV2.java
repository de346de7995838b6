package at.dradatro.server.comm.resources.data.gold.v2;

/**
 * Answer of a gold purchase report.
 */
public class PurchaseGoldResponseV2
{
}
