package gr.zaltelin.di.madgik.rr.element.search.index;

/**
* A service of an SRU consumer data source, the candidate class of QSruConsumerServiceDao's queries
*/
public class SruConsumerServiceDao
{
}
