package at.dradatro.server.comm.resources.data.gamification;

/**
 * Answer of a gamification lookup.
 */
public class GamificationResponse
{
}
