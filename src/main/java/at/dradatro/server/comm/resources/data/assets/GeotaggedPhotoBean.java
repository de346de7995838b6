package at.dradatro.server.comm.resources.data.assets;

/**
 * A session's geotagged photo as the web service answers its upload: the time it was taken, which
 * finds the photo's local row.
 */
public class GeotaggedPhotoBean
{
	private Long timestamp;

	public Long getTimestamp()
	{
		return timestamp;
	}
}
