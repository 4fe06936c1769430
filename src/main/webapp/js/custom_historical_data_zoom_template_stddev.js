// Charts page: the standard deviation of the readings per day of a brick (id {IDTOREPLACE} = brick id +
// "Histo"), from the daily history given below, as a zoomable chart on the canvas with id
// "historical_stddev_{IDTOREPLACE}".
window.addEventListener("load", function () {
	var canvas = document.getElementById("historical_stddev_{IDTOREPLACE}"), d = {MYDATA};
	if (canvas) { tmorChart(canvas, [{label: "std dev", color: "#8c564b", data: d.stddev}]); }
});
